// Stand-in for a format library's joiner of a response's entries.
package format;

import text.ValueJoiner;

public class ResponseSource extends ValueJoiner {
    public ResponseSource(String separator) {
        super(separator);
    }
}
