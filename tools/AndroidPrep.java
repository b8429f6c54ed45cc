/*
 * Prepares the Android side of a Maven build: AAR dependencies become class files and resource
 * folders that aapt v1 accepts, one aapt run produces the resource apk and the R ids, and R,
 * BuildConfig and Robolectric's config file are generated from them. main parses key=value
 * arguments into opt, which path() and the other helpers read. unpack and extractClasses share the
 * before/copied maps, which record each copied class file with its CRC so that files from earlier
 * runs can be found and deleted. frameworkExtra runs before the main aapt call because its apk
 * becomes a second -I. Outputs go through writeIfChanged, so unchanged files keep their
 * timestamps, and any error ends the JVM through fail with status 1.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Android build step for a Maven project (run with the JDK's single-file source launcher:
 * {@code java tools/AndroidPrep.java key=value ...}; needs only the JDK and Debian's aapt).
 *
 * 1. Unpacks every AAR named in the dependency:build-classpath lists into work/aar/NAME/,
 *    rewriting the aapt2-era library XML that aapt v1 can't read (fixXml, addIdDeclarations).
 * 2. Copies each AAR's classes.jar and libs/*.jar content into target/classes (compile/runtime
 *    AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor).
 * 3. Declares framework resources newer than API 29 that the resources use (frameworkExtra), then
 *    runs aapt v1 once: app res first, then the libraries' res as overlays; writes the resource
 *    apk (with the assets), the app R.java and R.txt.
 * 4. Writes one R.java per library package that has a non-empty R.txt, holding only that
 *    library's symbols, with the ids of the app's R.txt (what the Android Gradle plugin does).
 * 5. Writes com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidPrep {
  /**
   * Arguments of main by key. A key given twice keeps its last value, and path() ends the build
   * when a needed key is absent.
   */
  static final Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // The split is at the first '=', so a value may itself hold '=': "skipR=a=b" gives key
      // "skipR" and value "a=b".
      int i = a.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value: " + a);
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = path("work");
    Path classes = path("classes");
    Path testClasses = path("testClasses");
    Path manifest = path("manifest");
    Path appRes = path("res");
    Path appAssets = path("assets");
    Path genSrc = path("genSrc");
    Path genTestRes = path("genTestRes");
    // Without an aapt argument, the program named "aapt" is looked up on the PATH when it is
    // started.
    String aapt = opt.getOrDefault("aapt", "aapt");
    Path framework = path("frameworkRes");
    // Checked before any work is done, since both aapt runs need this apk as -I.
    if (!Files.isRegularFile(framework))
      fail(framework + " is missing: apt-get install -y aapt android-framework-res");

    List<Path> mainAars = readList(path("aarList"));
    List<Path> testAars = new ArrayList<>(readList(path("testAarList")));
    // An AAR named in both lists is treated only as a main AAR, so its classes go to classes and
    // its resources are compiled.
    testAars.removeAll(mainAars);

    // 1 + 2: unpack AARs, copy their classes (remembering what was copied, so that classes of an AAR
    // version no longer used are removed again: no stale state after a dependency change)
    Path copiedList = work.resolve("copied-classes.txt");
    Map<String, Long> before = new HashMap<>();
    if (Files.exists(copiedList))
      for (String line : Files.readAllLines(copiedList)) {
        // Each line is "absolute path TAB crc". lastIndexOf is used, so a path holding a tab still
        // parses. Lines without a tab, or starting with one, are skipped, and a CRC that is not a
        // number throws NumberFormatException.
        int tab = line.lastIndexOf('\t');
        if (tab > 0) before.put(line.substring(0, tab), Long.parseLong(line.substring(tab + 1)));
      }
    // A TreeMap, so the list is written in sorted order and writeIfChanged leaves it untouched
    // when the same files were copied.
    Map<String, Long> copied = new TreeMap<>();
    List<Lib> libs = new ArrayList<>();
    for (Path aar : mainAars) libs.add(unpack(aar, work.resolve("aar"), classes, false, before, copied));
    for (Path aar : testAars) libs.add(unpack(aar, work.resolve("aar"), testClasses, true, before, copied));
    // Any path recorded by the previous run but not copied in this one belongs to a removed or
    // changed jar and is deleted. Only the files go; their emptied directories stay.
    for (String old : before.keySet())
      if (!copied.containsKey(old)) Files.deleteIfExists(Paths.get(old));
    Files.createDirectories(work);
    StringBuilder cl = new StringBuilder();
    copied.forEach((k, v) -> cl.append(k).append('\t').append(v).append('\n'));
    writeIfChanged(copiedList, cl.toString());

    // The app package decides where R.java and BuildConfig.java go and which library R classes are
    // skipped; fail ends the build if the manifest has none.
    String appPackage = manifestPackage(Files.readString(manifest));

    // 3: aapt. Libraries may use framework resources newer than Debian's framework-res.apk (API 29),
    // e.g. android:lStar (androidx.core 1.7+): declare them in a small extra "android" package.
    List<String> extraIncludes = new ArrayList<>();
    List<Path> scan = new ArrayList<>(List.of(manifest, appRes));
    // Test-only libraries are left out of the scan, matching the aapt call below, which never
    // compiles their resources.
    for (Lib l : libs) if (!l.testOnly && l.hasRes) scan.add(l.dir.resolve("res"));
    Path fxApk = frameworkExtra(aapt, framework, path("androidAll"), scan, work);
    // A null apk means every framework reference resolved, and the aapt call gets only
    // framework-res.apk.
    if (fxApk != null) extraIncludes.add(fxApk.toString());
    Path rTmp = work.resolve("r-tmp");
    // Cleared first, so R.txt and R.java are read only from what this aapt run writes.
    deleteTree(rTmp);
    Files.createDirectories(rTmp);
    Path apk = work.resolve("resources.ap_");
    // -f overwrites the apk, -m writes R.java under folders named after its package, and
    // --auto-add-overlay lets overlays add resources the app res lacks. aapt v1 gives the leftmost
    // -S precedence, so an app resource wins over a library resource of the same name.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString()));
    for (String inc : extraIncludes) { cmd.add("-I"); cmd.add(inc); }
    cmd.add("-S"); cmd.add(appRes.toString());
    for (Lib l : libs) {
      if (l.testOnly) {
        // Only a warning: the classes of such an AAR were still copied to testClasses, but its
        // resources get no ids.
        if (l.hasRes) System.err.println("[android] WARNING: test-only AAR " + l.name + " has resources; they are not compiled");
        continue;
      }
      if (l.hasRes) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
    }
    // Assets follow the same order as the res folders: the app's own first, then each compiled
    // library's.
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Lib l : libs)
      if (!l.testOnly && Files.isDirectory(l.dir.resolve("assets"))) { cmd.add("-A"); cmd.add(l.dir.resolve("assets").toString()); }
    // -J writes the app's R.java and --output-text-symbols writes R.txt, both into rTmp; -F is the
    // apk that Robolectric reads.
    cmd.addAll(List.of("-J", rTmp.toString(), "--output-text-symbols", rTmp.toString(), "-F", apk.toString()));
    // Written before aapt starts, so the exact command line is on disk even when the run fails.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd);

    // 4: R classes
    Path appR = rTmp.resolve(appPackage.replace('.', '/')).resolve("R.java");
    // Because of -m, aapt wrote the app R.java under the package path in rTmp; it is copied from
    // there into genSrc.
    writeIfChanged(genSrc.resolve(appPackage.replace('.', '/')).resolve("R.java"), Files.readString(appR));
    Map<String, String> ids = new HashMap<>(); // "type name" -> value text
    // R.txt lines are "javaType type name value". The split is limited to 4 parts, so an array
    // value keeps its spaces. For example, "int[] styleable Foo { 0x7f010000, 0x7f010001 }" stores
    // the key "styleable Foo" with the value "{ 0x7f010000, 0x7f010001 }".
    for (String line : Files.readAllLines(rTmp.resolve("R.txt"))) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
    }
    // Package, then resource type, then sorted "javaType name" entries. The sorted maps make the
    // generated text the same on every run for the same inputs.
    Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
    // Comma-separated library packages for which no R class is written.
    Set<String> skipR = new HashSet<>(Arrays.asList(opt.getOrDefault("skipR", "").split(",")));
    for (Lib l : libs) {
      // Skipped: test-only libraries, which have no compiled ids; libraries without R.txt; a
      // library sharing the app package, whose R.java is the app's own; and packages listed in
      // skipR.
      if (l.testOnly || l.rTxt.isEmpty() || l.pkg.equals(appPackage) || skipR.contains(l.pkg)) continue;
      // Libraries with the same package share one R class, and a symbol both declare appears once
      // because of the TreeSet.
      TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(l.pkg, k -> new TreeMap<>());
      for (String line : l.rTxt) {
        String[] p = line.split(" ", 4);
        // Only the Java type and the name are kept from the library's R.txt; the value is taken
        // later from the app's R.txt, because the library's own ids are not the ones aapt assigned
        // in this build.
        if (p.length == 4) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[0] + " " + p[2]);
      }
    }
    List<String> missing = new ArrayList<>();
    Set<Path> written = new HashSet<>();
    // The app's R.java is marked as written so that the cleanup below keeps it.
    written.add(genSrc.resolve(appPackage.replace('.', '/')).resolve("R.java").toAbsolutePath());
    for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
      StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidPrep.java from the library's R.txt and the app's ids. */\n");
      sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String decl : t.getValue()) {
          String[] d = decl.split(" ");
          // The value comes from the app's ids under the same "type name" key. A symbol absent
          // there is listed in missing-symbols.txt and left out of the class.
          String v = ids.get(t.getKey() + " " + d[1]);
          if (v == null) { // stale symbol of an older dependency version the library was built with
            missing.add(e.getKey() + ".R." + t.getKey() + "." + d[1]);
            continue;
          }
          // An array value from R.txt is "{ ... }", so the prefix turns it into a valid
          // initializer: "new int[] { 0x7f010000 }".
          if (d[0].equals("int[]")) v = "new int[] " + v;
          sb.append("    public static final ").append(d[0]).append(' ').append(d[1]).append(" = ").append(v).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = genSrc.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      writeIfChanged(out, sb.toString());
      written.add(out.toAbsolutePath());
    }
    // BuildConfig of the app package (what the Android Gradle plugin generates for a flavour and build type)
    Path buildConfig = genSrc.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java");
    // BUILD_TYPE is "release" when no buildType is given, and DEBUG is true only when buildType is
    // exactly "debug". FLAVOR is empty when no flavor is given.
    writeIfChanged(buildConfig, "/* Generated by tools/AndroidPrep.java. */\npackage " + appPackage + ";\n\n"
        + "public final class BuildConfig {\n"
        + "  public static final String APPLICATION_ID = \"" + appPackage + "\";\n"
        + "  public static final String BUILD_TYPE = \"" + opt.getOrDefault("buildType", "release") + "\";\n"
        + "  public static final String FLAVOR = \"" + opt.getOrDefault("flavor", "") + "\";\n"
        + "  public static final boolean DEBUG = " + "debug".equals(opt.get("buildType")) + ";\n}\n");
    written.add(buildConfig.toAbsolutePath());
    // Every file named R.java under genSrc that this run did not write is deleted, so a library
    // dropped from the dependencies loses its R class. Other generated sources are not touched by
    // this walk.
    try (var st = Files.walk(genSrc)) { // R classes of libraries no longer in the build
      for (Path old : st.filter(x -> x.getFileName().toString().equals("R.java")).toList())
        if (!written.contains(old.toAbsolutePath())) Files.delete(old);
    }

    // Rewritten only when the list changes. With no missing symbols it still exists and holds a
    // single newline.
    writeIfChanged(work.resolve("missing-symbols.txt"), String.join("\n", missing) + "\n");

    // 5: Robolectric's build-system API file (what AGP writes for unitTests.includeAndroidResources)
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    p.setProperty("android_merged_resources", appRes.toAbsolutePath().toString());
    p.setProperty("android_merged_assets", appAssets.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPackage);
    StringWriter sw = new StringWriter();
    for (String k : new TreeSet<>(p.stringPropertyNames())) sw.write(k + "=" + p.getProperty(k) + "\n");
    writeIfChanged(genTestRes.resolve("com/android/tools/test_config.properties"), sw.toString());

    System.out.printf("[android] %d AARs (%d test-only), %d library R classes (%d stale library symbols skipped,"
        + " see %s), %d ms%n", libs.size(), testAars.size(), byPackage.size(), missing.size(),
        work.resolve("missing-symbols.txt"), System.currentTimeMillis() - t0);
  }

  // ---- framework resources missing from framework-res.apk (API 29) ----

  static final Pattern FW_REF = Pattern.compile(
      "@android:([a-z]+)/([A-Za-z0-9_.]+)"            // @android:color/system_neutral1_600
      + "|\\?android:(?:attr/)?([A-Za-z0-9_.]+)"     // ?android:attr/x, ?android:x
      + "|\\bandroid:([A-Za-z0-9_]+)\\s*="           // android:lStar="..." (XML attribute)
      + "|<item\\s+name=\"android:([A-Za-z0-9_.]+)\""  // style item
      + "|<attr\\s+name=\"android:([A-Za-z0-9_.]+)\""); // declare-styleable entry
  /**
   * XML comments are removed before FW_REF scans, so references in commented-out markup are not
   * collected. DOTALL lets a comment span lines, and the lazy .*? stops at the first "-->".
   */
  static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
  /**
   * Matches a line of "aapt dump resources" such as "spec resource 0x01010000 android:attr/theme:
   * flags=0x40000000". Group 2 is the type, group 3 the name and group 4 the flags, whose
   * 0x40000000 bit is SPEC_PUBLIC in aapt's resource tables.
   */
  static final Pattern SPEC = Pattern.compile("spec resource 0x([0-9a-f]{8}) android:([a-z]+)/(\\S+): flags=0x([0-9a-f]{8})");

  /**
   * Finds framework resources the libraries refer to that API 29's framework-res.apk lacks, looks up
   * their ids in android.R of the android-all jar the tests run on, and compiles a tiny package
   * "android" (id 0x01, aapt -x) declaring them; it is passed to aapt as a second -I.
   * Returns null when nothing is missing.
   */
  static Path frameworkExtra(String aapt, Path framework, Path androidAll, List<Path> scan, Path work)
      throws Exception {
    // "type/name" keys such as "attr/lStar". A TreeSet keeps the generated public.xml in the same
    // order on every run.
    Set<String> refs = new TreeSet<>();
    for (Path dirOrFile : scan) {
      // A scan entry that does not exist, such as an app without a res folder, is skipped.
      if (!Files.exists(dirOrFile)) continue;
      List<Path> xmls;
      try (var st = Files.walk(dirOrFile)) { xmls = st.filter(x -> x.toString().endsWith(".xml")).toList(); }
      for (Path x : xmls) {
        Matcher m = FW_REF.matcher(COMMENT.matcher(Files.readString(x)).replaceAll(""));
        while (m.find()) {
          // Group 1 is set only for the @android:type/name form. The other forms always name an
          // attribute: android:lStar="0.5" sets group 4 and adds "attr/lStar".
          if (m.group(1) != null) refs.add(m.group(1) + "/" + m.group(2));
          else for (int g = 3; g <= 6; g++) if (m.group(g) != null) refs.add("attr/" + m.group(g));
        }
      }
    }
    Process pr;
    try {
      pr = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail("cannot run " + aapt + " (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
      return null;
    }
    Set<String> have = new HashSet<>();
    // The output is read to the end before waitFor, so aapt cannot block on a full pipe.
    try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = SPEC.matcher(line);
        // Only entries flagged public count as present. Any other referenced entry stays in refs
        // and is declared in the extra package.
        if (m.find() && (Long.parseLong(m.group(4), 16) & 0x40000000L) != 0) have.add(m.group(2) + "/" + m.group(3));
      }
    }
    // A non-zero exit, or output in which no public entry was found, ends the build.
    if (pr.waitFor() != 0 || have.isEmpty()) fail("aapt dump resources " + framework + " failed");
    refs.removeAll(have);
    refs.remove("attr/id"); // android:id="@+id/.." is always there; guard against odd matches
    // When nothing is missing, no extra package is built and main passes only framework-res.apk.
    if (refs.isEmpty()) return null;

    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    List<String> notFound = new ArrayList<>();
    // The null parent makes android.R load only from the android-all jar and never from this JVM's
    // own class path.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String ref : refs) {
        String type = ref.substring(0, ref.indexOf('/')), name = ref.substring(ref.indexOf('/') + 1);
        Integer id = null;
        try {
          // R field names use '_' where resource names use '.', so a style named Theme.Foo is
          // looked up as field Theme_Foo. initialize=false loads the class without running its
          // static initialiser.
          id = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_')).getInt(null);
        } catch (ReflectiveOperationException e) { /* not public in android-all either */ }
        // The values are placeholders; only the name and the public id below matter when aapt
        // links against this package. lStar is declared as a float, and every other attribute
        // accepts all value formats, so any use of it compiles.
        String decl = switch (type) {
          case "attr" -> "<attr name=\"" + name + "\" format=\"" + (name.equals("lStar") ? "float"
              : "reference|string|integer|boolean|color|float|dimension|fraction") + "\"/>";
          case "color" -> "<color name=\"" + name + "\">#00000000</color>";
          case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
          case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
          case "string" -> "<string name=\"" + name + "\"></string>";
          case "integer" -> "<integer name=\"" + name + "\">0</integer>";
          case "bool" -> "<bool name=\"" + name + "\">false</bool>";
          case "style" -> "<style name=\"" + name + "\"/>";
          case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
          // Types outside this list, such as layout or anim, get no declaration and are reported
          // as not found, like names that android-all lacks.
          default -> null;
        };
        if (id == null || decl == null) { notFound.add(ref); continue; }
        // The <public> entry pins each name to its android-all id, formatted as eight hex digits:
        // 16842752 becomes "0x01010000".
        xml.append("  ").append(decl).append("\n  <public type=\"").append(type).append("\" name=\"").append(name)
            .append("\" id=\"").append(String.format("0x%08x", id)).append("\"/>\n");
      }
    }
    xml.append("</resources>\n");
    // Only reported; the build goes on, and these references reach aapt unresolved.
    if (!notFound.isEmpty())
      System.out.println("[android] framework resources found neither in framework-res.apk nor android-all: " + notFound);
    Path dir = work.resolve("framework-extra");
    // With the package named "android", the declared names answer the @android: and android:
    // references that the libraries make.
    writeIfChanged(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    writeIfChanged(dir.resolve("res/values/public.xml"), xml.toString());
    Path apk = work.resolve("framework-extra.apk");
    // The apk is rebuilt on every run that finds missing references, even when public.xml did not
    // change.
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    return apk;
  }

  /**
   * name is the AAR file name without ".aar", dir is work/aar/NAME, pkg is the package from its
   * manifest, and rTxt holds the lines of its R.txt (an empty list when it has none). hasRes is
   * true only when res holds at least one entry.
   */
  static final class Lib {
    String name, pkg;
    Path dir;
    boolean hasRes, testOnly;
    List<String> rTxt = List.of();
  }

  /**
   * Unpacks one AAR into root/NAME, then fills a Lib and copies the AAR's jars into classesOut.
   * The AAR is re-extracted only when its size or modification time differs from the .unpacked
   * stamp. The jars are copied on every call, stamp or not, so copied lists every class file of
   * this run.
   */
  static Lib unpack(Path aar, Path root, Path classesOut, boolean testOnly, Map<String, Long> before,
      Map<String, Long> copied) throws IOException {
    Lib l = new Lib();
    String file = aar.getFileName().toString();
    l.name = file.endsWith(".aar") ? file.substring(0, file.length() - 4) : file;
    l.dir = root.resolve(l.name);
    l.testOnly = testOnly;
    Path stamp = l.dir.resolve(".unpacked");
    // The stamp is the AAR's size and its modification time in milliseconds, separated by a space.
    // A new version of the same file name almost always changes one of them.
    String stampText = Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis() + "\n";
    if (!Files.exists(stamp) || !Files.readString(stamp).equals(stampText)) {
      // The whole folder is cleared first, so files dropped from a new AAR version do not linger
      // and fixXml never rewrites its own output a second time.
      deleteTree(l.dir);
      Files.createDirectories(l.dir);
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          if (e.isDirectory()) continue;
          // An entry such as "../x" would resolve outside l.dir; safeResolve ends the build
          // instead of writing there.
          Path out = safeResolve(l.dir, e.getName());
          Files.createDirectories(out.getParent());
          byte[] data = zin.readAllBytes();
          // Only XML under res/ goes through fixXml, and fixXml changes only res/values* files.
          // Every other entry, classes.jar included, is written as it is.
          if (e.getName().startsWith("res/") && e.getName().endsWith(".xml"))
            data = fixXml(e.getName(), new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
          Files.write(out, data);
        }
      }
      // This runs after every entry is written, because it needs all of the library's XML to
      // compare id references with id declarations.
      addIdDeclarations(l.dir.resolve("res"));
      // The stamp is written last, so an unpack that was interrupted leaves no stamp and is redone
      // on the next run.
      Files.writeString(stamp, stampText);
    }
    Path res = l.dir.resolve("res");
    // A missing res folder gives an empty stream, and an empty res folder gives none either; in
    // both cases hasRes is false and no -S is passed for this library.
    try (var s = Files.isDirectory(res) ? Files.list(res) : java.util.stream.Stream.<Path>empty()) {
      l.hasRes = s.findAny().isPresent();
    }
    Path rTxt = l.dir.resolve("R.txt");
    if (Files.exists(rTxt)) l.rTxt = Files.readAllLines(rTxt);
    // Every AAR must have an AndroidManifest.xml: readString throws NoSuchFileException without
    // one, and manifestPackage ends the build when the file has no package attribute.
    l.pkg = manifestPackage(Files.readString(l.dir.resolve("AndroidManifest.xml")));
    // classes.jar and libs/*.jar -> class output directory
    List<Path> jars = new ArrayList<>();
    if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
    Path libsDir = l.dir.resolve("libs");
    if (Files.isDirectory(libsDir))
      try (var s = Files.list(libsDir)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path jar : jars) extractClasses(jar, classesOut, before, copied);
    return l;
  }

  /**
   * Copies every file entry of one jar to dest and records its absolute path with the entry's CRC
   * in copied. An existing file is rewritten only when last run's CRC differs, or when its size
   * differs from the entry's.
   */
  static void extractClasses(Path jar, Path dest, Map<String, Long> before, Map<String, Long> copied)
      throws IOException {
    try (ZipFile zf = new ZipFile(jar.toFile())) {
      for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        Path out = safeResolve(dest, n).toAbsolutePath();
        String key = out.toString();
        // Recorded before the unchanged check, so files kept as they are still count as copied and
        // are not deleted by main.
        copied.put(key, e.getCrc());
        // unchanged since the last run: keep the file (and its timestamp) as it is
        if (Objects.equals(before.get(key), e.getCrc()) && Files.exists(out) && Files.size(out) == e.getSize()) continue;
        Files.createDirectories(out.getParent());
        try (InputStream in = zf.getInputStream(e)) {
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  // ---- aapt v1 compatibility rewrites of library resources (AARs are built by aapt2) ----

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Two alternatives cover both attribute orders; group 1 or group 2 holds the name. <attr
   * format="float" name="android:alpha"/> becomes <attr name="android:alpha"/>, because only the
   * match up to the name's closing quote is replaced and the "/>" after it stays.
   */
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
      "<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");
  /**
   * Matches only a number followed by % or %p, such as "30%" or "-12.5%p"; "16dp" does not match
   * and stays a dimen.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * DOTALL with the lazy .*? lets a macro body span lines while stopping at its own </macro>.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /**
   * Only files in res/values folders (values, values-v21, and so on) are rewritten; layouts,
   * drawables and other XML come back unchanged.
   */
  static String fixXml(String entry, String xml) {
    if (entry.startsWith("res/values")) {
      // aapt2 shorthand <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>
      xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // <dimen name="x">30%</dimen>: aapt v1 says "Fraction types not allowed"
      xml = FRACTION_DIMEN.matcher(xml).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // <attr name="android:alpha" format="float"/> inside a declare-styleable: aapt v1 reads it as a
      // redefinition of the framework attribute ("Attribute android:alpha has already been defined")
      xml = ANDROID_ATTR_FORMAT.matcher(xml).replaceAll(m ->
          Matcher.quoteReplacement("<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\""));
    }
    return xml;
  }

  /**
   * Covers both attribute orders of an id declaration; group 1 or group 2 holds the name. fixXml
   * has already turned the <id name="x"/> shorthand into this form by the time it is used.
   */
  static final Pattern ID_ITEM = Pattern.compile(
      "<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"");
  static final Pattern ID_REF = Pattern.compile("(?<![+:\\w])@id/([A-Za-z0-9_.]+)");

  /**
   * aapt v1 rejects "@id/x" when x is only declared later with "@+id/x" (aapt2 accepts it): declare
   * every id a library refers to in an extra values file. Also expands aapt2 <macro>s (Material 1.9+).
   */
  static void addIdDeclarations(Path res) throws IOException {
    // An AAR without a res folder needs nothing declared.
    if (!Files.isDirectory(res)) return;
    List<Path> xmls;
    // Sorted, so macros are read in the same file order on every run. A macro name defined twice
    // keeps the body from the file that sorts last.
    try (var s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).sorted().toList(); }
    Map<String, String> macros = new LinkedHashMap<>();
    for (Path x : xmls) {
      // Macros are collected only from values folders.
      if (!x.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(x);
      Matcher m = MACRO.matcher(s);
      boolean found = false;
      while (m.find()) { macros.put(m.group(1), m.group(2).trim()); found = true; }
      // Definitions are removed once collected, so aapt v1 sees only their expanded uses.
      if (found) Files.writeString(x, MACRO.matcher(s).replaceAll(""));
    }
    TreeSet<String> ids = new TreeSet<>();
    Set<String> declared = new HashSet<>();
    // This second pass reads every XML file again, including the values files just rewritten
    // without macros.
    for (Path x : xmls) {
      String s = Files.readString(x);
      if (!macros.isEmpty()) {
        String before = s;
        // At most 5 passes, so nested macros expand up to 5 levels deep: if @macro/a expands to
        // "@macro/b" and that to "@color/x", two passes are needed. An unknown macro name is put
        // back unchanged.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) // macros may refer to macros
          s = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s).replaceAll(m ->
              Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        if (!s.equals(before)) Files.writeString(x, s);
      }
      // References are collected after expansion, so ids used inside macro bodies count too.
      Matcher m = ID_REF.matcher(s);
      while (m.find()) ids.add(m.group(1));
      // Declarations are read only from values folders. An "@+id/x" in a layout does not count as
      // declared, so x is still declared in aapt1_ids.xml when something refers to it as "@id/x".
      if (x.getParent().getFileName().toString().startsWith("values")) {
        Matcher d = ID_ITEM.matcher(s);
        while (d.find()) declared.add(d.group(1) != null ? d.group(1) : d.group(2));
      }
    }
    // What remains is every id that is referred to but never declared in values. If one layout
    // uses "@id/title" and only another layout has "@+id/title", the file gets <item type="id"
    // name="title"/>.
    ids.removeAll(declared);
    if (ids.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    sb.append("</resources>\n");
    Files.createDirectories(res.resolve("values"));
    Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.toString());
  }

  // ---- helpers ----

  static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  /**
   * Reads the package attribute of the first <manifest> tag. [^>]*? keeps the search inside that
   * tag, and DOTALL lets the tag span lines. When the attribute is missing, fail exits before
   * m.group is reached.
   */
  static String manifestPackage(String manifestXml) {
    Matcher m = PACKAGE.matcher(manifestXml);
    if (!m.find()) fail("no package attribute in manifest");
    return m.group(1);
  }

  /**
   * The file holds paths joined by the platform path separator (':' on Linux, ';' on Windows). A
   * missing file gives an empty list, and blank parts are dropped.
   */
  static List<Path> readList(Path file) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(file)) return out;
    for (String s : Files.readString(file).trim().split(File.pathSeparator))
      if (!s.isBlank()) out.add(Paths.get(s.trim()));
    return out;
  }

  /**
   * The path is returned as given, so a relative value resolves against the working directory; a
   * missing key ends the build.
   */
  static Path path(String key) {
    String v = opt.get(key);
    if (v == null) fail("missing argument " + key + "=...");
    return Paths.get(v);
  }

  /**
   * normalize() removes ".." segments before the check, and startsWith compares whole path
   * segments, so for dir "a/b" the entry "../bc/x" resolves to "a/bc/x" and is rejected.
   */
  static Path safeResolve(Path dir, String entry) {
    Path out = dir.resolve(entry).normalize();
    if (!out.startsWith(dir.normalize())) fail("bad zip entry " + entry);
    return out;
  }

  /**
   * The bytes are compared with the file's current content, so an identical file is left alone and
   * keeps its modification time. Missing parent folders are created.
   */
  static void writeIfChanged(Path file, String text) throws IOException {
    byte[] b = text.getBytes(StandardCharsets.UTF_8);
    if (Files.exists(file) && Arrays.equals(Files.readAllBytes(file), b)) return;
    Files.createDirectories(file.getParent());
    Files.write(file, b);
  }

  /**
   * Each alternative matches one aapt warning line. Three of them only match ids of package 0x01,
   * the id space that the extra framework package also uses.
   */
  static final Pattern AAPT_NOISE = Pattern.compile("ResTable_typeSpec entry count inconsistent"
      + "|For resource 0x01[0-9a-f]{6}, entry index\\(\\d+\\) is beyond type entryCount"
      + "|Entry identifier 0x[0-9a-f]+ is larger than entry count"
      + "|warning: Package not found for resource #01[0-9a-f]{6}");

  /**
   * stderr is merged into stdout, which is read to the end before waitFor so the child never
   * blocks on a full pipe. On a non-zero exit, the filtered output goes into the error message;
   * otherwise it is printed.
   */
  static void run(List<String> cmd) throws IOException, InterruptedException {
    Process pr;
    try {
      pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail("cannot run " + cmd.get(0) + " (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
      return;
    }
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    // aapt v1 warns while it looks ids of the framework-extra package up in the framework's own type
    // tables (harmless: names resolve, and attribute values are still encoded, see RECIPE.md)
    StringBuilder shown = new StringBuilder();
    // Blank lines are dropped along with the noise lines, so nothing is printed when aapt reports
    // only warnings that match AAPT_NOISE.
    for (String line : out.split("\n"))
      if (!line.isBlank() && !AAPT_NOISE.matcher(line).find()) shown.append(line).append('\n');
    if (rc != 0) fail("command failed (" + rc + "): " + String.join(" ", cmd) + "\n" + shown);
    if (shown.length() > 0) System.out.print(shown);
  }

  /**
   * Reverse order puts every path after its children, as in a/b/c, a/b, a, so each folder is
   * already empty when it is deleted.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
    }
  }

  /**
   * Exits with status 1 wherever it is called, so the return statements after its call sites are
   * never reached. No exception unwinds the stack, so finally blocks and open try-with-resources
   * are not run.
   */
  static void fail(String msg) {
    System.err.println("[android] ERROR: " + msg);
    System.exit(1);
  }
}
