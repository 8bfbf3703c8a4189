/*
 * Receives each parse result on the thread that started the parse.
 */
package app.date.parser;

import com.melvetro.date.parser.ParserDate;

public interface ParseCallback {
    void onResult(ParserDate parserDate);
}
