package common.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Objects;

/**
 * Loads the icons from the folder "images" beside this class on the classpath.
 */
public class ImageResolver {

    public static Image getImageFromString(String fileName) {
        URL url = Objects.requireNonNull(ImageResolver.class.getResource("images/" + fileName), "Resource not found: " + fileName);
        return Toolkit.getDefaultToolkit().getImage(url);
    }
}
