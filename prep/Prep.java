/*
 * Unpacks every .aar found in target/aars and then runs aapt once for the whole app. main sets up
 * the output directories and starts an aapt command with the app's own manifest and res. It then
 * walks the archives in name order. From each one it copies the jars through unjar, writes res
 * files with XML passed through fixXml, and reads the package name from the manifest. Each archive
 * that yields resources becomes one more -S directory, and the package names become
 * --extra-packages. The build fails if aapt exits non-zero.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step: Maven puts no AAR on a class path, so this unpacks each AAR in target/aars
 * (its classes.jar and libs/*.jar into target/classes, its res/ into target/aar-res) and
 * links the app's manifest and resources with aapt into R.java and target/resources.ap_.
 * Run as a single-file program: java Prep.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class Prep {
    /** AARs whose resources are left out: utilcodex's need AppCompat themes. */
    static final List<String> SKIP_RES = List.of("utilcodex");

    public static void main(String[] args) throws Exception {
        // The program needs three arguments: base dir, target dir and the framework APK that is
        // passed to -I; with fewer, the array access throws.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), resOut = target.resolve("aar-res");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(rDir);
        // The app's own res comes first, and aapt gives the leftmost -S directory precedence, so
        // the app's resources win over any AAR resource of the same name. --auto-add-overlay lets
        // the later directories add resources the app does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", rDir.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // target/aars must exist, because listFiles returns null for a missing directory and the
        // sort below would then throw.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the order in which jars overwrite each other in classes and the order of
        // the -S flags, so repeated builds give the same result.
        Arrays.sort(aars);
        for (File aar : aars) {
            // Only a trailing .aar is removed, so "foo.aar" becomes "foo". This name is both the
            // res subdirectory and the string matched against the SKIP_RES prefixes.
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path res = resOut.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Only classes.jar and jars directly under libs/ are unpacked. Other entries,
                    // such as assets or jni, fall through to the res and manifest checks below.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && SKIP_RES.stream().noneMatch(name::startsWith)) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only .xml entries are decoded as UTF-8 and rewritten; other resources
                        // such as images are written byte for byte.
                        if (n.endsWith(".xml")) data = fixXml(new String(data, StandardCharsets.UTF_8));
                        // Entry names already start with res/, so the files land under
                        // aar-res/<name>/res/..., which is why the -S flag below points at
                        // res.resolve("res").
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // The first package="..." attribute in the manifest text is taken; if
                        // there is none, pkg stays null and the archive adds no extra package.
                        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mt.find()) pkg = mt.group(1);
                    }
                }
            }
            // Each listed package makes aapt write one more R.java, so library code that refers to
            // its own R class compiles. AARs whose resources are skipped are left out.
            if (pkg != null && SKIP_RES.stream().noneMatch(name::startsWith)) packages.add(pkg);
            if (hasRes) {
                cmd.add("-S");
                cmd.add(res.resolve("res").toString());
            }
        }
        // The flag is left off when the list is empty. Otherwise the packages are joined with ':',
        // for example "a.b:c.d".
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output and errors straight into the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    /** aapt 1 rejects parts of newer AAR resources. */
    static byte[] fixXml(String xml) {
        // Turns <id name="x"/> into <item type="id" name="x"/>, for example <id name="foo" />
        // becomes <item type="id" name="foo"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Multiline mode removes every whole line that mentions android:lStar, together with its
        // line break.
        xml = xml.replaceAll("(?m)^.*android:lStar.*\\R", "");
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads a jar from the stream and writes each file entry to the matching path under dir,
     * creating parent folders as needed.
     */
    static void unjar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Module descriptors, the jar manifest and signature files are not copied, so that
                // many jars can share one classes directory without each leaving its own META-INF
                // entries.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = dir.resolve(n);
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a class from a later jar in sorted order overwrite one
                // already written. The copy reads only the current entry, up to its end.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
