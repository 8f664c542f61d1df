/*
 * Logs a message to standard output behind a fixed prefix z, which is decoded once at class load;
 * a and b print identically.
 */
package cn.jpush.b.a.c;

public final class b_2 {

    private static final String z;

    public static void a(String info) {
        // The output is z followed directly by info, with no separator.
        System.out.println((new StringBuilder(z)).append(info).toString());
    }

    public static void b(String info) {
        System.out.println((new StringBuilder(z)).append(info).toString());
    }

    static {
        // Each char is XORed with a key picked by its index mod 5 before the result is interned as
        // z.
        char[] tag = "".toCharArray();
        int j = tag.length;
        int i = 0;
        if (j <= 1 || j > i) {
            do {
                int k = i;
                while (true) {
                    char c = tag[i];
                    int mod = k % 5;
                    int key = 67;
                    if (mod != 0) {
                        if (mod != 1) {
                            if (mod != 2) {
                                key = mod != 3 ? 21 : 66;
                            }
                        } else {
                            key = 125;
                        }
                    }
                    tag[i] = (char) (c ^ key);
                    k++;
                    if (j != 0) {
                        break;
                    }
                    i = j;
                }
                i = k;
            } while (j > i);
        }
        z = new String(tag).intern();
    }
}
