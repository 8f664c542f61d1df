/* Part of the backend stand-in (see BackendServer): sign-up, log-in, codes and user profiles. */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.json;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        // the image captcha: a fresh code for the random key, drawn as digits
        server.route(API + "validate/appValidationCode", r -> {
            String code = digits(4);
            store.captchaCodes.put(String.valueOf(r.get("randomKey")), code);
            return new BackendServer.Raw(captchaImage(code), "image/png");
        });

        // an SMS code, sent once the image captcha of the same random key is right
        server.route(API + "sendMobileCode/getAliMobileCode", r -> {
            String mobile = r.get("mobile");
            String expected = store.captchaCodes.get(String.valueOf(r.get("randomKey")));
            if (blank(mobile) || !mobile.matches("1\\d{10}")) {
                return json("success", false, "message", "手机号格式不正确");
            }
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(r.get("vCode")))) {
                return json("success", false, "message", "图形验证码错误");
            }
            store.captchaCodes.remove(String.valueOf(r.get("randomKey")));
            store.smsCodes.put(mobile, digits(6));
            return json("success", true, "message", "验证码已发送");
        });
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // which of the seven segments (a b c d e f g) each digit lights
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    /** Draws the code as seven-segment digits (no fonts needed on a headless machine). */
    static byte[] captchaImage(String code) throws IOException {
        int w = 24, h = 40, pad = 6, t = 4;
        BufferedImage img = new BufferedImage(pad + code.length() * (w + pad), h + 2 * pad, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2B, 0x5B, 0xA4));
        for (int i = 0; i < code.length(); i++) {
            int x = pad + i * (w + pad), y = pad;
            for (char s : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + h / 2 - t / 2, w, t); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
