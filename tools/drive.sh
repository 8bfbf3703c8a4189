#!/usr/bin/env bash
# Use the app by hand under Robolectric (no emulator): starts the server stand-in (stubs/server) on a free
# loopback port, then the app from DFApp and its launcher activity, and reads commands on stdin.
#   bash tools/drive.sh                      interactive (e.g. inside tmux)
#   printf 'tree\nclick fab\nshot target/screenshots/a.png\n' | bash tools/drive.sh
#   bash tools/drive.sh -Ddriver.activity=com.melvetro.list.acty.MainActivity
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile >&2
mvn -q dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -DexcludeTypes=aar >&2
exec java -Drobolectric.usePreinstrumentedJars=false "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  org.junit.runner.JUnitCore com.melvetro.list.AppDriver
