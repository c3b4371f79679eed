package org.dorlevan.project.hologram;

/**
 * A line's text may change at any time, but Hologram reads it only when spawning. A change shows
 * up on the next spawn.
 */
public class HologramLine {

    /**
     * The line
     */
    private final int line;

    /**
     * The text on the line
     */
    private String text;

    /**
     * Sets line text
     *
     * @param text the line text
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * @return the line
     */
    public int getLine() {
        return line;
    }

    /**
     * @return the text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Inititates the line of a hologram
     *
     * @param line the line
     * @param text the text on the line
     */
    public HologramLine(final int line, final String text) {

        /* initiates the line of a hologram properly */
        this.line = line;
        // Null text means Hologram skips this line. An empty string keeps a blank line.
        this.text = text;
    }
}
