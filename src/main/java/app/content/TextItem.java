package app.content;

/**
 * A plain line of text, such as the author line.
 */
public class TextItem extends TextParagraph {
    public TextItem(String text) {
        super(text);
    }
}
