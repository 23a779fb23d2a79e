// Stand-in for a text library's joiner: the separator between entries and the text of each part.
package text;

public class ValueJoiner {
    public final String separator;

    public ValueJoiner(String separator) {
        this.separator = separator;
    }

    public String toText(Object part) {
        return String.valueOf(part);
    }
}
