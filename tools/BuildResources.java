/*
 * Build step run by Maven in generate-sources (java tools/BuildResources.java <basedir> <android-all jar>).
 * It puts each AAR's classes into target/classes (test-only AARs into target/test-classes), stages
 * the app's and the libraries' res/ folders rewritten for Debian's aapt v1, runs aapt to make R for
 * the app and every library plus target/resources.apk, compiles R into target/classes and writes
 * Robolectric's test_config.properties. android-build.md lists each rewrite and why it is needed.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Turns the listed AARs and the app's res/ into classes, R sources and a resource APK, and skips
 * work whose inputs have not changed. aars.stamp guards class extraction, and res.stamp, which
 * also holds a listing of res/ and the manifest, guards everything after it. main runs the steps
 * in order, and every helper resolves paths against the static base and target set at its start.
 * rewrite must run over each staged folder before aapt. The static macros map carries values from
 * one rewrite call to the next. aapt is retried, each time against a rebuilt ext APK that declares
 * more android attributes.
 */
public class BuildResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Filled by rewrite from <macro> elements and never cleared, so a folder can use macros
     * defined in itself or in any folder rewritten before it; the app folder goes first.
     */
    static final Map<String, String> macros = new HashMap<>();
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<String> compile = aars("aars-compile.txt");
        List<String> test = new ArrayList<>(aars("aars-test.txt"));
        // A test AAR that is also a compile AAR is dropped here, so its classes go only into
        // target/classes.
        test.removeAll(compile);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path apk = target.resolve("resources.apk");
        // For compile [a.aar, b.aar] and test [c.aar] this gives "a.aar\nb.aar\nc.aar".
        String aarStamp = String.join("\n", compile) + "\n" + String.join("\n", test);
        Path aarStampFile = target.resolve("aars.stamp"), resStampFile = target.resolve("res.stamp");
        if (!Files.exists(aarStampFile) || !Files.readString(aarStampFile).equals(aarStamp)) {
            for (String aar : compile) extractClasses(aar, classes);
            for (String aar : test) extractClasses(aar, testClasses);
            Files.writeString(aarStampFile, aarStamp);
        }
        // Written on every run, even when a stamp check below ends the run early.
        writeTestConfig(testClasses);
        // Starts with the AAR stamp, so a change in either AAR list also forces aapt to run again.
        String resStamp = aarStamp + listing(base.resolve("src/main/res")) + listing(base.resolve("src/main/AndroidManifest.xml"));
        // Needs both a matching stamp and an existing APK; deleting resources.apk forces a rebuild
        // even when nothing else changed.
        if (Files.exists(apk) && Files.exists(resStampFile) && Files.readString(resStampFile).equals(resStamp)) return;
        Path staged = target.resolve("res-staged");
        // Cleared so folders from AARs no longer listed, or from an earlier rewrite, do not reach
        // aapt.
        deleteTree(staged);
        List<Path> dirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Path app = staged.resolve("000-app");
        copyTree(base.resolve("src/main/res"), app);
        dirs.add(app);
        int n = 1;
        for (String aar : compile) {
            // The three-digit prefix keeps the staged folders in list order, for example
            // 002-foo.aar for the second compile AAR.
            Path dir = staged.resolve(String.format("%03d-%s", n++, Paths.get(aar).getFileName()));
            // An AAR with no res/ entries gets no -S folder, although its package may still have
            // joined packages.
            if (extractRes(aar, dir, packages)) dirs.add(dir);
        }
        for (Path d : dirs) rewrite(d);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Set<String> extraAttrs = new TreeSet<>(List.of("lStar"));
        // Each pass rebuilds ext.apk with the current attribute set and reruns aapt. The loop ends
        // on success, and throws when an error names no new attribute or after the sixth failed
        // pass (tries 0 to 5).
        for (int tries = 0; ; tries++) {
            Path ext = extApk(extraAttrs, args[1]);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", ext.toString()));
            for (Path d : dirs) { cmd.add("-S"); cmd.add(d.toString()); }
            // --extra-packages makes aapt write an R class for each library package beside the
            // app's; -J receives the R sources and -F the APK.
            cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(), "-F", apk.toString()));
            String out = run(cmd);
            if (out == null) break;
            // Picks out android attribute names from either error wording, for example "attribute
            // android:fooBar" or "'fooBar' in package 'android'" both yield fooBar.
            Matcher m = Pattern.compile("attribute (?:android:(\\w+)|'(\\w+)' in package 'android')").matcher(out);
            boolean added = false;
            while (m.find()) added |= extraAttrs.add(m.group(1) != null ? m.group(1) : m.group(2));
            if (!added || tries > 4) throw new IllegalStateException("aapt failed:\n" + out);
        }
        List<String> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", classes.toString()));
        javac.addAll(rFiles);
        Files.createDirectories(classes);
        // Compiles in-process with the running JDK's compiler, putting the R classes beside the
        // extracted AAR classes.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac R failed");
        // Written last, so a run that throws earlier keeps the old stamp and the next run tries
        // again.
        Files.writeString(resStampFile, resStamp);
    }

    static List<String> aars(String file) throws IOException {
        String s = Files.readString(target.resolve(file)).trim();
        // A blank list file gives no AARs; otherwise entries are split on the platform path
        // separator.
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    /** Each file's path, size and time: what the resource stamp compares. */
    static String listing(Path root) throws IOException {
        StringBuilder b = new StringBuilder();
        try (Stream<Path> s = Files.walk(root)) {
            // Sorted so the same tree always gives the same text whatever order the walk visits
            // files in.
            for (Path p : (Iterable<Path>) s.sorted()::iterator)
                b.append('\n').append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p));
        }
        return b.toString();
    }

    static void writeTestConfig(Path testClasses) throws IOException {
        Path dir = testClasses.resolve("com/android/tools");
        Files.createDirectories(dir);
        // Created so the assets path written into the properties exists.
        Files.createDirectories(target.resolve("assets"));
        Files.writeString(dir.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + target.resolve("assets") + "\n"
                + "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_custom_package=com.mivalia.finance\n");
    }

    /** classes.jar and libs/*.jar of one AAR, unpacked into the given class folder. */
    static void extractClasses(String aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                // The inner jars are read as streams straight out of the outer zip, so nothing but
                // the .class entries reaches the disk.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || !c.getName().endsWith(".class")) continue;
                            Path p = out.resolve(c.getName());
                            Files.createDirectories(p.getParent());
                            // Copies only the current inner entry; a class found in several AARs
                            // ends up as the copy from the one extracted last.
                            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /** The AAR's res/ into dir; its package joins the R packages when its R.txt is not empty. */
    static boolean extractRes(String aar, Path dir, Set<String> packages) throws IOException {
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry rtxt = zip.getEntry("R.txt"), manifest = zip.getEntry("AndroidManifest.xml");
            // The package joins only with a manifest and an R.txt whose size is not zero; an
            // unknown size of -1 still counts.
            if (rtxt != null && rtxt.getSize() != 0 && manifest != null) {
                String xml = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                if (m.find()) packages.add(m.group(1));
            }
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                // Strips the four characters of "res/", so res/values/a.xml lands at
                // dir/values/a.xml.
                Path p = dir.resolve(e.getName().substring(4));
                Files.createDirectories(p.getParent());
                try (InputStream in = zip.getInputStream(e)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
                any = true;
            }
        }
        return any;
    }

    /** Drops -v30+ folders, renames navigation to xml, and rewrites what aapt v1 cannot read. */
    static void rewrite(Path res) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) { folders = s.collect(Collectors.toList()); }
        // Matches a version qualifier ending the name or followed by another: values-v31 and
        // layout-v30-land are deleted, drawable-v21 is kept.
        Pattern version = Pattern.compile("-v(\\d+)(-|$)");
        Set<Path> kept = new LinkedHashSet<>();
        for (Path f : folders) {
            String name = f.getFileName().toString();
            Matcher m = version.matcher(name);
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { deleteTree(f); continue; }
            if (name.startsWith("navigation")) {
                // For example navigation-land becomes xml-land; only .xml files move, and anything
                // else is deleted with the old folder.
                Path to = res.resolve("xml" + name.substring("navigation".length()));
                Files.createDirectories(to);
                for (Path x : xmlFiles(f)) Files.move(x, to.resolve(x.getFileName()));
                deleteTree(f);
                // The renamed folder is what later passes see, so it is treated as a non-values
                // folder.
                f = to;
            }
            kept.add(f);
        }
        // The leading whitespace is part of the match so removing an element leaves no empty
        // indent; <macro name="m">@dimen/x</macro> records m as @dimen/x.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : kept) {
            if (!f.getFileName().toString().startsWith("values")) continue;
            for (Path x : xmlFiles(f)) {
                String s = Files.readString(x);
                Matcher m = macro.matcher(s);
                if (!m.find()) continue;
                // Rewinds after the probing find so the loop below also collects the first macro.
                m.reset();
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                Files.writeString(x, m.replaceAll(""));
            }
        }
        Pattern attr = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>");
        for (Path f : kept) {
            boolean values = f.getFileName().toString().startsWith("values");
            for (Path x : xmlFiles(f)) {
                String s = Files.readString(x), o = s;
                // Up to three passes let a macro whose value names another macro expand; a longer
                // chain keeps its @macro/ text.
                for (int i = 0; i < 3 && s.contains("@macro/"); i++)
                    for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey(), e.getValue());
                // Follows the navigation-to-xml folder rename.
                s = s.replace("@navigation/", "@xml/");
                if (values) {
                    // <id name="x"/> becomes <item type="id" name="x"/>.
                    s = s.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replace("</id>", "</item>");
                    // <dimen name="a">50%</dimen> becomes <item type="dimen" name="a">50%</item>.
                    s = s.replaceAll("<dimen(\\s[^>]*)>([^<]*%)</dimen>", "<item type=\"dimen\"$1>$2</item>");
                    Matcher m = attr.matcher(s);
                    StringBuilder b = new StringBuilder();
                    while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                    m.appendTail(b);
                    s = b.toString();
                } else {
                    // @+id declares the id where it is referenced, so layouts need no separate id
                    // definition.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                // Unchanged files are left untouched.
                if (!s.equals(o)) Files.writeString(x, s);
            }
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /** A tiny package "android" that declares the attrs framework-res (API 29) lacks, ids from android-all. */
    static Path extApk(Set<String> names, String androidAll) throws Exception {
        Path dir = target.resolve("ext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder xml = new StringBuilder("<resources>\n");
        // The null parent makes android.R$attr load from the android-all jar only; a name missing
        // there makes getField throw and ends the build.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            Class<?> attrs = cl.loadClass("android.R$attr");
            for (String n : names) {
                int id = attrs.getField(n).getInt(null);
                // The broad format accepts any use of the attribute, and the public entry pins the
                // id android-all gives it.
                xml.append(String.format("  <attr name=\"%s\" format=\"reference|color|dimension|float|integer|string|boolean\"/>\n", n));
                xml.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", n, id));
            }
        }
        Files.writeString(dir.resolve("res/values/public.xml"), xml.append("</resources>\n").toString());
        Path apk = dir.resolve("ext.apk");
        String out = run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        if (out != null) throw new IllegalStateException("aapt ext failed:\n" + out);
        return apk;
    }

    /** Runs a command; returns null on success, else its output. */
    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor so a full pipe cannot stall the child; stderr is
        // merged in.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() == 0 ? null : out;
    }

    static void copyTree(Path from, Path to) throws IOException {
        Files.createDirectories(to);
        // A missing source still leaves an empty target folder, so the app always has a staged
        // folder.
        if (!Files.exists(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
