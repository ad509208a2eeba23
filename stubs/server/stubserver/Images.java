// Part of the stand-in server replacement: the image hosts under /attms/.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

/** An uploaded image comes back as its bytes; any other name gets a plain grey square. */
class Images {
    private static byte[] placeholder;

    static byte[] get(Store db, String name) {
        Store.Upload u = db.uploads.get(name);
        return u != null ? u.bytes : placeholder();
    }

    /** Keeps a base64 image (a data: prefix is allowed) and returns the name it is served under. */
    static String keep(Store db, String base64) {
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        Store.Upload u = new Store.Upload();
        u.name = "upload/" + db.newId() + ".jpg";
        u.bytes = Base64.getMimeDecoder().decode(data);
        db.uploads.put(u.name, u);
        return u.name;
    }

    private static synchronized byte[] placeholder() {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xCCCCCC));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
