#!/usr/bin/env python3
"""Android build step that Maven has no plug-in for (run by exec-maven-plugin at generate-sources).

- unpacks every AAR that target/aars.txt lists: classes.jar and libs/*.jar into target/classes,
  res/ into target/aar/<name>/res with the aapt2-only syntax rewritten for aapt v1;
- merges the libraries' manifests into src/main/AndroidManifest.xml -> target/AndroidManifest.xml;
- runs Debian's aapt (v1) against framework-res.apk: the app's R (nested classes left open so that
  each library package gets a small R extending them) and target/resources.ap_ for Robolectric.
The ids of the hand-written androidx/cardview/R.java are pinned in a public.xml, and every
resource type gets a fixed type id (aapt v1 wants slot 0x01 to be attr or empty).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
APP = "com.evtebex.onetelecom"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout


def fix_res(src, dst):
    """Copies a library res/ tree, rewriting what aapt v1 cannot read."""
    for d in os.listdir(src):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            data = open(os.path.join(src, d, f), "rb").read()
            if f.endswith(".xml"):
                text = data.decode("utf-8")
                if d.startswith("values"):
                    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
                    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            open(os.path.join(dst, d, f), "wb").write(data)


def unpack(aars):
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar", name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        if os.path.isdir(os.path.join(out, "libs")):
            jars += [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs")) if j.endswith(".jar")]
        for path in jars:
            if os.path.exists(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        fixed = None
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(out, "fixed-res")
            fix_res(res, fixed)
        libs.append((name, package, manifest, fixed))
    return libs


def merge_manifests(libs):
    app = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    perms, parts = [], []
    for _, _, manifest, _ in libs:
        manifest = manifest.replace("${applicationId}", APP)
        manifest = re.sub(r"<!--.*?-->", "", manifest, flags=re.S)
        manifest = re.sub(r'\s(tools|xmlns:tools)(:\w+)?="[^"]*"', "", manifest)
        for p in re.findall(r"<uses-permission\b[^>]*?/>", manifest):
            if p not in perms and p.split('"')[1] not in app:
                perms.append(p)
        m = re.search(r"<application[^>]*?(/>|>(.*?)</application>)", manifest, re.S)
        if m and m.group(2):
            parts.append(m.group(2))
    # A service several libraries declare (ML Kit's and Firebase's discovery services) becomes one
    # entry holding every library's meta-data, as Android's manifest merger makes it.
    body, service = "".join(parts), r"(<service\b[^>]*?)(/>|>(.*?)</service>)"
    name = lambda tag: re.search(r'android:name="([^"]+)"', tag).group(1)
    inner = {}
    for tag, _, content in re.findall(service, body, re.S):
        inner[name(tag)] = inner.get(name(tag), "") + content
    body = re.sub(service, lambda m: m.group(1) + ">" + inner.pop(name(m.group(1))) + "</service>"
                  if name(m.group(1)) in inner else "", body, flags=re.S)
    app = app.replace("</application>", body + "</application>")
    app = re.sub(r"(<application\b)", "\n".join(perms) + r"\n\1", app, count=1)
    path = os.path.join(TARGET, "AndroidManifest.xml")
    open(path, "w", encoding="utf-8").write(app)
    return path


def public_xml(types, cardview_r):
    """Pins cardview's ids and one type id for every resource type."""
    pins, used = {}, set()
    lines = []
    for kind, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", cardview_r, re.S):
        for name, value in re.findall(r"int (\w+) = (\d+);", body):
            if kind == "styleable":
                continue
            value = int(value)
            pins[kind] = (value >> 16) & 0xff
            name = name.replace("_", ".") if kind == "style" else name
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    used.update(pins.values())
    free = (t for t in range(2, 0x80) if t not in used)
    for kind, first in sorted(types.items()):
        if kind not in pins:
            lines.append('<public type="%s" name="%s" id="0x7f%02x0000"/>' % (kind, first, next(free)))
    return "<resources>\n" + "\n".join(lines) + "\n</resources>\n"


def main():
    aars = [a for a in open(os.path.join(TARGET, "aars.txt")).read().strip().split(os.pathsep) if a]
    libs = unpack(aars)
    manifest = merge_manifests(libs)
    res_dirs = [os.path.join(ROOT, "src/main/res")] + [f for _, _, _, f in libs if f]
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    pins = os.path.join(TARGET, "public-res")
    shutil.rmtree(pins, ignore_errors=True)
    base = ["aapt", "package", "-f", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        base += ["-A", assets]
    # First pass: which types exist, and a name of each.
    probe = os.path.join(TARGET, "r-probe")
    os.makedirs(probe, exist_ok=True)
    cmd = base + ["-J", probe, "--output-text-symbols", probe]
    for d in res_dirs:
        cmd += ["-S", d]
    run(cmd)
    types = {}
    for line in open(os.path.join(probe, "R.txt")):
        _, kind, name = line.split()[:3]
        if kind != "styleable" and kind not in types:
            types[kind] = name
    cardview_r = open(os.path.join(ROOT, "src/main/java/androidx/cardview/R.java")).read()
    os.makedirs(os.path.join(pins, "values"))
    open(os.path.join(pins, "values", "public.xml"), "w").write(public_xml(types, cardview_r))
    cmd = base + ["-m", "-J", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    for d in res_dirs + [pins]:
        cmd += ["-S", d]
    run(cmd)
    r_path = os.path.join(gen, *APP.split("."), "R.java")
    r_java = open(r_path, encoding="utf-8").read()
    r_java = r_java.replace("public static final class", "public static class")
    open(r_path, "w", encoding="utf-8").write(r_java)
    kinds = re.findall(r"public static class (\w+)", r_java)
    for package in sorted({p for _, p, _, f in libs if f} - {APP, "androidx.cardview"}):
        path = os.path.join(gen, *package.split("."))
        os.makedirs(path, exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (k, APP, k) for k in kinds)
        open(os.path.join(path, "R.java"), "w").write(
            "package %s;\n\npublic final class R {\n%s}\n" % (package, body))


main()
