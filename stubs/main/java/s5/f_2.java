// Stand-in for a base library's lenient formatter: each %s takes the next argument.
package s5;

public final class f_2 {
    public static String m(String template, Object... args) {
        StringBuilder text = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = template.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            text.append(template, start, at).append(arg);
            start = at + 2;
        }
        return text.append(template.substring(start)).toString();
    }
}
