// Copies jars into a class folder, renaming androidx.lifecycle / androidx.arch.core to the android.arch
// names that support 28 links against, in entry names and in each class file's constant pool.
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class Rename {
    /**
     * Each pair is a prefix and its replacement: the slash forms match entry paths and internal
     * names in class files, and the dot forms match names written with dots.
     */
    static final String[][] NAMES = {
        {"androidx/lifecycle/", "android/arch/lifecycle/"}, {"androidx/arch/core/", "android/arch/core/"},
        {"androidx.lifecycle.", "android.arch.lifecycle."}, {"androidx.arch.core.", "android.arch.core."}};

    /**
     * Replaces every occurrence of each prefix in turn, e.g. "Landroidx/arch/core/Foo;" becomes
     * "Landroid/arch/core/Foo;"; no replacement contains another pattern, so the pairs never act
     * on each other's output.
     */
    static String rename(String s) {
        for (String[] n : NAMES) s = s.replace(n[0], n[1]);
        return s;
    }

    /**
     * args[0] is the output folder and every later argument a jar; if a renamed path was already
     * written from an earlier jar, it is overwritten.
     */
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(args[i]))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    // ZipInputStream reads only up to the end of the current entry.
                    byte[] data = zip.readAllBytes();
                    if (e.getName().endsWith(".class")) data = renamePool(data);
                    // The path is renamed too, so androidx/lifecycle/Foo.class lands at
                    // android/arch/lifecycle/Foo.class under the output folder.
                    Path target = out.resolve(rename(e.getName()));
                    Files.createDirectories(target.getParent());
                    Files.write(target, data);
                }
            }
        }
    }

    static byte[] renamePool(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of entries, because pool indexes start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Utf8 entries use the same two-byte-length modified UTF-8 as readUTF and
                // writeUTF, so the renamed text is written back with its new length.
                case 1: out.writeUTF(rename(in.readUTF())); break;
                // Long and double entries take two pool indexes each, so the loop skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: out.writeShort(in.readUnsignedShort()); // 7, 8, 16, 19, 20
            }
        }
        // The rest of the class refers to the pool by index; count and order are kept, so those
        // bytes are copied unchanged.
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        out.write(rest);
        return bytes.toByteArray();
    }
}
