package harmony.java.awt;

/**
 * Stand-in for the AWT port that the PDF code imported Color from (no registry serves it): it hands on to
 * java.awt.Color, which OpenPDF takes. The code uses only the inherited constants and decode().
 */
public class Color extends java.awt.Color {

    private Color(int rgb) {
        super(rgb);
    }
}
