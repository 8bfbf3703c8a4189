#!/usr/bin/env bash
# Use the app by hand under Robolectric (no emulator): starts the server stand-in (stubs/server) on a free
# loopback port, then the app from DFApp and its launcher activity, and reads commands on stdin.
#   bash tools/drive.sh                      interactive (e.g. inside tmux)
#   printf 'tree\nclick fab\nshot target/screenshots/a.png\n' | bash tools/drive.sh
#   bash tools/drive.sh -Ddriver.activity=com.melvetro.list.acty.MainActivity
set -euo pipefail
#   BUILD_DIR=/tmp/b bash tools/drive.sh     builds into another folder than target/
cd "$(dirname "$0")/.."
b=${BUILD_DIR:-$PWD/target}
mvn -q -Dbuild.dir="$b" test-compile >&2
mvn -q -Dbuild.dir="$b" dependency:build-classpath -Dmdep.outputFile="$b/test-cp.txt" -DexcludeTypes=aar >&2
exec java -Drobolectric.usePreinstrumentedJars=false "$@" \
  -cp "$b/test-classes:$b/classes:$(cat "$b/test-cp.txt")" \
  org.junit.runner.JUnitCore com.melvetro.list.AppDriver
