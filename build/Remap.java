// Rewrites the android.support references of SmartRefreshLayout and ARouter (as served on the
// registry) to their AndroidX classes, in the unpacked class files under the given folder.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Maps are checked top to bottom and the first match wins, so the more specific prefixes must stay
 * above the wider ones.
 */
public class Remap {
    /**
     * Turns a JVM internal name into its AndroidX or Material name, keeping the last path segment;
     * for example "android/support/v4/app/FragmentActivity" matches "v4/app/Fragment" and becomes
     * "androidx/fragment/app/FragmentActivity". A name under android/support that no rule covers,
     * and any other name, comes back unchanged.
     */
    static String map(String name) {
        if (!name.startsWith("android/support/")) return name;
        String rest = name.substring("android/support/".length());
        String simple = rest.substring(rest.lastIndexOf('/') + 1);
        // Only annotations keep their whole subpath, as in "android/support/annotation/NonNull" to
        // "androidx/annotation/NonNull".
        if (rest.startsWith("annotation/")) return "androidx/" + rest;
        if (rest.startsWith("v4/app/Fragment")) return "androidx/fragment/app/" + simple;
        if (rest.startsWith("v4/app/")) return "androidx/core/app/" + simple;
        if (rest.startsWith("v4/content/")) return "androidx/core/content/" + simple;
        // Exact match, checked before the general v4/view rule, which would otherwise send
        // ViewPager to androidx/core/view.
        if (rest.equals("v4/view/ViewPager")) return "androidx/viewpager/widget/ViewPager";
        if (rest.startsWith("v4/view/")) return "androidx/core/view/" + simple;
        if (rest.startsWith("v4/widget/")) return "androidx/core/widget/" + simple;
        if (rest.startsWith("v7/widget/RecyclerView")) return "androidx/recyclerview/widget/" + simple;
        if (rest.startsWith("design/widget/CoordinatorLayout")) return "androidx/coordinatorlayout/widget/" + simple;
        if (rest.startsWith("design/widget/AppBarLayout")) return "com/google/android/material/appbar/" + simple;
        return name;
    }

    public static void main(String[] args) throws IOException {
        List<Path> files;
        // The walk stream holds open directory handles, so it is closed before any file is
        // rewritten.
        try (Stream<Path> walk = Files.walk(Path.of(args[0]))) {
            // Only class files whose path contains the scwang or alibaba package folders are
            // touched.
            files = walk.filter(p -> p.toString().endsWith(".class"))
                    .filter(p -> p.toString().contains("/com/scwang/") || p.toString().contains("/com/alibaba/"))
                    .collect(Collectors.toList());
        }
        // ASM passes each internal type name found in the class through this map, including those
        // inside descriptors and signatures.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Remap.map(internalName);
            }
        };
        for (Path file : files) {
            byte[] bytes = Files.readAllBytes(file);
            // ISO-8859-1 turns each byte into one char, so this is a plain byte search; classes
            // without the prefix are skipped and never rewritten.
            if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
            // With flags 0, stack sizes and frames are copied from the reader rather than
            // recomputed.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
            // Overwrites the class file in place.
            Files.write(file, writer.toByteArray());
        }
    }
}
