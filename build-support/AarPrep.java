/*
 * Makes Android AAR dependencies usable in a plain Maven build (JDK 17 single-file program,
 * run by exec-maven-plugin in generate-sources; no other tools but Debian's aapt).
 *
 * Input: two files written by maven-dependency-plugin:build-classpath, listing the AAR files that
 * Maven resolved (transitively): main = compile+runtime scope, test = test-only scope.
 *  1. explodes every AAR into <work>/aar/<group>_<artifact>_<version>/ (skipped when up to date);
 *  2. unzips its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
 *     so both kotlinc and javac and Surefire see them (Maven itself never puts an AAR on a class path);
 *  3. copies each main AAR's res/ to <work>/res/<id>/, rewritten where aapt 1 (Debian's aapt, API 29)
 *     would refuse what AAPT2 accepts, and without uses of framework attributes newer than API 29
 *     (e.g. android:lStar, core >= 1.7), which aapt 1 cannot link;
 *  4. runs aapt package: app res first, then library res as overlays, linked against
 *     framework-res.apk; writes R.txt and the resource package (.ap_);
 *  5. writes R.java for the app (all symbols) and one per library package (only the symbols in
 *     that library's R.txt, with the final ids), as the Android Gradle plugin does; styleables that
 *     lost a newer framework attribute in step 3 get it back (id from the library's R.txt), so that
 *     library code reading e.g. R.styleable.ColorStateListItem_android_lStar still finds the field.
 *
 * Arguments are key=value; see the exec-maven-plugin execution in pom.xml. Run it by hand the same
 * way (java build-support/AarPrep.java key=value ...) to debug it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  record Lib(String id, Path dir, String pkg, Path res, Path rTxt) {}

  static String AAPT, FRAMEWORK, SELF;  // SELF: hash of this file, so that changed rules redo the AARs
  static int FRAMEWORK_API;
  static final Pattern API_QUALIFIER = Pattern.compile(".*-v(\\d+)$");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    AAPT = o.getOrDefault("aapt", "aapt");
    FRAMEWORK_API = Integer.parseInt(o.getOrDefault("frameworkApi", "29"));
    FRAMEWORK = o.get("framework");
    SELF = o.containsKey("self") ? HexFormat.of().formatHex(
        MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(o.get("self"))))) : "";
    Path repo = Paths.get(o.get("localRepo")).toAbsolutePath().normalize();
    Path work = Paths.get(o.get("work"));
    Path gen = Paths.get(o.get("gen"));
    Path manifest = Paths.get(o.get("manifest"));
    String appPkg = o.get("package");
    long t0 = System.nanoTime();

    List<Lib> mainLibs = new ArrayList<>();
    for (Path aar : readList(Paths.get(o.get("mainAars")))) mainLibs.add(explode(aar, repo, work, Paths.get(o.get("classes"))));
    for (Path aar : readList(Paths.get(o.get("testAars")))) explode(aar, repo, work, Paths.get(o.get("testClasses")));

    // aapt command: -S order is priority order (first wins), so the app's res come first.
    List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", FRAMEWORK, "-F", work.resolve("resources.ap_").toString(),
        "-J", work.resolve("aapt-R").toString(), "--output-text-symbols", work.toString()));  // R.txt needs -J
    if (o.containsKey("minSdk")) cmd.addAll(List.of("--min-sdk-version", o.get("minSdk")));
    List<Path> inputs = new ArrayList<>(List.of(manifest));
    Path appRes = Paths.get(o.get("res"));
    if (Files.isDirectory(appRes)) { cmd.addAll(List.of("-S", appRes.toString())); inputs.add(appRes); }
    for (Lib l : mainLibs) if (l.res() != null) { cmd.addAll(List.of("-S", l.res().toString())); inputs.add(l.res()); }
    Path assets = Paths.get(o.get("assets"));
    if (Files.isDirectory(assets)) { cmd.addAll(List.of("-A", assets.toString())); inputs.add(assets); }

    Path fp = work.resolve("aapt.fingerprint");
    String fingerprint = fingerprint(cmd, inputs) + " " + o.getOrDefault("extraPackages", "");
    if (Files.exists(work.resolve("resources.ap_")) && Files.exists(work.resolve("R.txt"))
        && Files.exists(fp) && Files.readString(fp).equals(fingerprint)
        && Files.exists(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"))) {
      System.out.printf("[aar-prep] %d AARs, resources up to date (%d ms)%n", mainLibs.size(), (System.nanoTime() - t0) / 1_000_000);
      return;
    }
    Files.createDirectories(gen);
    Files.createDirectories(work.resolve("aapt-R"));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IOException("cannot run aapt; install it with: apt-get install -y aapt android-framework-res", e);
    }
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // R classes: the app's (every symbol) and one per library package (its own symbols), final ids
    Table table = Table.parse(work.resolve("R.txt"));
    int restored = 0;
    Map<String, Table> libTables = new LinkedHashMap<>();
    for (Lib l : mainLibs) if (l.rTxt() != null && l.pkg() != null) libTables.put(l.id(), Table.parse(l.rTxt()));
    for (Table lib : libTables.values()) restored += table.restoreFrameworkAttrs(lib);
    writeIfChanged(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"), table.toJava(appPkg, null));
    // more packages of the app's own code that import their own R (former library modules): full copies
    List<String> extra = Arrays.stream(o.getOrDefault("extraPackages", "").split("[:,\\s]+")).filter(x -> !x.isEmpty()).toList();
    for (String pkg : extra) writeIfChanged(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), table.toJava(pkg, null));
    Map<String, List<Table>> byPkg = new TreeMap<>();
    for (Lib l : mainLibs)
      if (libTables.containsKey(l.id()) && !l.pkg().equals(appPkg)) byPkg.computeIfAbsent(l.pkg(), k -> new ArrayList<>()).add(libTables.get(l.id()));
    for (var e : byPkg.entrySet())
      writeIfChanged(gen.resolve(e.getKey().replace('.', '/')).resolve("R.java"), table.toJava(e.getKey(), e.getValue()));
    try (Stream<Path> old = Files.walk(gen)) {  // R.java of packages that are gone
      for (Path f : old.filter(x -> x.getFileName().toString().equals("R.java")).toList())
        if (!written.contains(f.toAbsolutePath().normalize())) Files.delete(f);
    }
    Files.writeString(fp, fingerprint);
    System.out.printf("[aar-prep] %d AARs, linked %d resource dirs, R for %s + %d library packages%s (%d ms)%n",
        mainLibs.size(), inputs.size() - 1, String.join(", ", Stream.concat(Stream.of(appPkg), extra.stream()).toList()), byPkg.size(),
        restored > 0 ? ", " + restored + " newer framework attrs restored in styleables" : "", (System.nanoTime() - t0) / 1_000_000);
  }

  static Lib explode(Path aar, Path repo, Path work, Path classesDir) throws IOException {
    String id = libId(aar, repo);
    Path dir = work.resolve("aar").resolve(id);
    Path stamp = work.resolve("aar").resolve(id + ".stamp");
    String stampText = aar + "\n" + SELF;
    if (!newer(stamp, aar) || !Files.readString(stamp).equals(stampText)) {
      deleteTree(dir);
      unzip(aar, dir, n -> true);
      Path res = dir.resolve("res");
      Path fixed = work.resolve("res").resolve(id);
      deleteTree(fixed);
      if (Files.isDirectory(res) && hasFiles(res)) {
        Set<String> dropped = new TreeSet<>();
        sanitizeCopy(res, fixed, dropped);
        if (!dropped.isEmpty())
          System.out.println("[aar-prep] " + id + ": left out what needs a framework newer than API " + FRAMEWORK_API + ": " + dropped);
      }
      Files.writeString(stamp, stampText);
    }
    // classes: classes.jar and libs/*.jar go to the class output dir; a marker per AAR says it was done
    Path marker = classesDir.resolve("META-INF/aar-prep").resolve(id);
    if (!newer(marker, stamp)) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path jar : jars)
        unzip(jar, classesDir, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
            && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
      Files.createDirectories(marker.getParent());
      Files.writeString(marker, aar.toString());
    }
    Path fixed = work.resolve("res").resolve(id);
    Path rTxt = dir.resolve("R.txt");
    return new Lib(id, dir, manifestPackage(dir.resolve("AndroidManifest.xml")),
        Files.isDirectory(fixed) ? fixed : null, Files.exists(rTxt) && Files.size(rTxt) > 0 ? rTxt : null);
  }

  // --- aapt 1 compatibility: AAPT2 accepts these, aapt 1 (API 29) does not -----------------------
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*>)");

  static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>");
  static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");
  static Set<String> frameworkAttrs;

  /** Names of the attributes in framework-res.apk, from "aapt dump resources". */
  static Set<String> frameworkAttrs() throws IOException {
    if (frameworkAttrs == null) {
      Process p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      Set<String> names = new HashSet<>();
      Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(out);
      while (m.find()) names.add(m.group(1));
      if (names.size() < 1000) throw new IOException("could not list the attributes of " + FRAMEWORK + " with " + AAPT);
      frameworkAttrs = names;
    }
    return frameworkAttrs;
  }

  /** Removes every match whose group 1 names a framework attribute that framework-res does not have. */
  static String dropUnknown(Pattern p, String x, Set<String> dropped) throws IOException {
    Matcher m = p.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      boolean unknown = !frameworkAttrs().contains(m.group(1));
      if (unknown) dropped.add(m.group(1));
      m.appendReplacement(sb, unknown ? "" : Matcher.quoteReplacement(m.group()));
    }
    return m.appendTail(sb).toString();
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void sanitizeCopy(Path from, Path to, Set<String> dropped) throws IOException {
    // <macro name="m">value</macro> (AAPT2 only): collect, then inline every @macro/m and drop the macros
    Map<String, String> macros = new HashMap<>();
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).toList()) {
        Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(f).toString());
        Matcher api = API_QUALIFIER.matcher(f.getParent().getFileName().toString());
        if (!f.equals(from) && api.matches() && Integer.parseInt(api.group(1)) > FRAMEWORK_API) {
          dropped.add(f.getParent().getFileName() + "/");  // e.g. values-v31/: needs a newer framework
          continue;
        }
        if (Files.isDirectory(f)) {
          Matcher d = API_QUALIFIER.matcher(f.getFileName().toString());
          if (!(d.matches() && Integer.parseInt(d.group(1)) > FRAMEWORK_API)) Files.createDirectories(t);
          continue;
        }
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = Files.readString(f, StandardCharsets.UTF_8);
        if (!macros.isEmpty()) {
          x = MACRO.matcher(x).replaceAll("");
          for (int round = 0; round < 10 && x.contains("@macro/"); round++)
            x = MACRO_REF.matcher(x).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        }
        if (f.getParent().getFileName().toString().startsWith("values")) {
          // <id name="x"/>  ->  <item type="id" name="x"/>
          x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
          // <dimen name="x">30%</dimen>  ->  <item name="x" type="dimen" format="fraction">30%</item>
          x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          // <attr name="android:foo" format="..."/> inside a declare-styleable: aapt 1 says "already defined"
          Matcher m = ANDROID_ATTR_FORMAT.matcher(x);
          StringBuilder sb = new StringBuilder();
          while (m.find()) {
            String r = m.group(1).contains("name=\"android:") || m.group(2).contains("name=\"android:") ? m.group(1) + m.group(2) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
          }
          x = m.appendTail(sb).toString();
          // framework attributes newer than framework-res (API 29): in styleables and in styles
          x = dropUnknown(STYLEABLE_ANDROID_ATTR, x, dropped);
          x = dropUnknown(ANDROID_ITEM, x, dropped);
        } else {
          // a forward reference "@id/x" to an id that is declared (@+id/x) later: aapt 1 needs "@+id/x"
          x = x.replace("\"@id/", "\"@+id/");
          x = dropUnknown(ANDROID_XML_ATTR, x, dropped);
        }
        Files.writeString(t, x, StandardCharsets.UTF_8);
      }
    }
  }

  // --- R.txt ------------------------------------------------------------------------------------
  /** The symbols of an R.txt: "int type name 0x7f..", and per styleable its id array and its index
   *  entries ("int styleable S_attr i"), which follow the array line in both aapt's and AGP's R.txt. */
  static final class Table {
    final Map<String, Map<String, String>> ints = new TreeMap<>();       // type -> name -> value
    final Map<String, int[]> arrays = new TreeMap<>();                   // styleable -> ids
    final Map<String, Map<String, Integer>> entries = new TreeMap<>();   // styleable -> entry -> index

    static Table parse(Path rTxt) throws IOException {
      Table t = new Table();
      String current = null;
      for (String line : Files.readAllLines(rTxt)) {
        String[] f = line.trim().split(" ", 4);
        if (f.length < 4) continue;
        if (f[0].equals("int[]")) {
          current = f[2];
          String body = f[3].replaceAll("[{}\\s]", "");
          t.arrays.put(current, body.isEmpty() ? new int[0]
              : Arrays.stream(body.split(",")).mapToInt(v -> v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v)).toArray());
          t.entries.put(current, new TreeMap<>());
        } else if (f[1].equals("styleable") && current != null && f[2].startsWith(current + "_")) {
          t.entries.get(current).put(f[2], Integer.parseInt(f[3]));
        } else {
          t.ints.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[3]);
        }
      }
      return t;
    }

    /** Puts back into this (final) table's styleables the framework attributes that a library's
     *  R.txt has (e.g. ColorStateListItem_android_lStar) but aapt could not link. Returns the count. */
    int restoreFrameworkAttrs(Table lib) {
      int n = 0;
      for (var s : lib.entries.entrySet()) {
        int[] ids = arrays.get(s.getKey());
        if (ids == null) continue;
        for (var e : s.getValue().entrySet()) {
          if (entries.get(s.getKey()).containsKey(e.getKey())) continue;
          int id = lib.arrays.get(s.getKey())[e.getValue()];
          if ((id >>> 24) != 0x01) continue;  // only framework attributes have real ids in a library R.txt
          Map<String, Integer> old = entries.get(s.getKey());
          Map<String, Integer> idOf = new HashMap<>();
          for (var o : old.entrySet()) idOf.put(o.getKey(), ids[o.getValue()]);
          idOf.put(e.getKey(), id);
          int[] merged = IntStream.concat(Arrays.stream(ids), IntStream.of(id)).distinct().sorted().toArray();
          for (var o : idOf.entrySet()) old.put(o.getKey(), Arrays.binarySearch(merged, o.getValue()));
          arrays.put(s.getKey(), merged);
          ids = merged;
          n++;
        }
      }
      return n;
    }

    /** R.java for pkg: all symbols (libs == null) or only those that the given library tables name. */
    String toJava(String pkg, List<Table> libs) {
      StringBuilder sb = new StringBuilder("/* Generated by build-support/AarPrep.java from aapt's R.txt. */\npackage ")
          .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      Set<String> types = new TreeSet<>(ints.keySet());
      if (!arrays.isEmpty()) types.add("styleable");
      for (String type : types) {
        StringBuilder body = new StringBuilder();
        for (var e : ints.getOrDefault(type, Map.of()).entrySet())
          if (libs == null || libs.stream().anyMatch(l -> l.ints.getOrDefault(type, Map.of()).containsKey(e.getKey())))
            body.append("    public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
        if (type.equals("styleable"))
          for (var a : arrays.entrySet()) {
            if (libs != null && libs.stream().noneMatch(l -> l.arrays.containsKey(a.getKey()))) continue;
            body.append("    public static final int[] ").append(a.getKey()).append(" = {")
                .append(Arrays.stream(a.getValue()).mapToObj(v -> String.format("0x%08x", v)).collect(Collectors.joining(", ")))
                .append("};\n");
            for (var e : entries.get(a.getKey()).entrySet())
              if (libs == null || libs.stream().anyMatch(l -> l.entries.getOrDefault(a.getKey(), Map.of()).containsKey(e.getKey())))
                body.append("    public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
          }
        if (body.length() > 0)
          sb.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n")
              .append(body).append("  }\n");
      }
      return sb.append("}\n").toString();
    }
  }

  // --- helpers -------------------------------------------------------------------------------------
  static String libId(Path aar, Path repo) {
    Path abs = aar.toAbsolutePath().normalize();
    if (abs.startsWith(repo)) {
      Path rel = repo.relativize(abs);
      int n = rel.getNameCount();
      if (n >= 4) {
        String group = IntStream.range(0, n - 3).mapToObj(i -> rel.getName(i).toString()).collect(Collectors.joining("."));
        return group + "_" + rel.getName(n - 3) + "_" + rel.getName(n - 2);
      }
    }
    return abs.getFileName().toString().replaceAll("\\.aar$", "");
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    Matcher x = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> !x.isEmpty()).map(Paths::get).toList();
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!filter.accept(e.getName())) continue;
        Path t = root.resolve(e.getName()).normalize();
        if (!t.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
        if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(t, e.getLastModifiedTime());
      }
    }
  }

  static boolean newer(Path a, Path b) throws IOException {
    return Files.exists(a) && Files.getLastModifiedTime(a).compareTo(Files.getLastModifiedTime(b)) >= 0;
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
    }
  }

  static final Set<Path> written = new HashSet<>();

  static void writeIfChanged(Path f, String content) throws IOException {
    written.add(f.toAbsolutePath().normalize());
    if (Files.exists(f) && Files.readString(f).equals(content)) return;
    Files.createDirectories(f.getParent());
    Files.writeString(f, content);
  }

  static String fingerprint(List<String> cmd, List<Path> inputs) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update((String.join("\n", cmd) + "\n" + SELF).getBytes(StandardCharsets.UTF_8));
    for (Path in : inputs) {
      try (Stream<Path> s = Files.walk(in)) {
        for (Path f : s.filter(Files::isRegularFile).sorted().toList())
          md.update((f + " " + Files.size(f) + " " + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
      }
    }
    return HexFormat.of().formatHex(md.digest());
  }
}
