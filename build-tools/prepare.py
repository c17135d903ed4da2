#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unzips each AAR that maven-dependency-plugin copied to target/aars/{main,test} and puts its
   classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes).
2. Rewrites the unpacked copies of the AAR resources that Debian's aapt cannot read.
3. Links the app's res and the AARs' res with aapt into one resource table.
4. Writes an R class for each AAR package (its own names, the app's ids) and for each project
   package that uses R (the app's own resources), compiles them into target/classes.
5. Writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
SOURCE_DIRS = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs')]


def unpack(aar, scope, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar', name)
    if not os.path.exists(out + '.done'):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if not n.endswith('/') and not n.startswith('META-INF/versions/'):
                            z.extract(n, classes)
        if os.path.isdir(os.path.join(out, 'res')):
            rewrite(os.path.join(out, 'res'))
        open(out + '.done', 'w').close()
    return out


def rewrite(res):
    """The rewrites that make newer AAR resources link with aapt 1."""
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    fw = framework_attrs()
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        macros.update((k, v.strip()) for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        o = s
        folder = os.path.basename(os.path.dirname(f))
        if folder.startswith('values'):
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                       r'<item type="dimen" name="\1" format="fraction">\2</item>', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'(<attr[^>]*?)\s+format="(enum|flags)"', r'\1', s)

            def styleable(m):
                body = m.group(2)
                body = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', body)
                body = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', body)
                body = re.sub(r'<attr name="android:([^"]+)"',
                              lambda a: a.group(0) if a.group(1) in fw else '<attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension"' % a.group(1), body)
                return m.group(1) + body + m.group(3)
            s = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, s, flags=re.S)
        else:
            s = s.replace('"@id/', '"@+id/')
        while '@macro/' in s:
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)


_fw = []


def framework_attrs():
    if not _fw:
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        _fw.append(set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\S+):', out)))
    return _fw[0]


def symbols(txt):
    """R.txt lines: type -> name -> (java type, value)."""
    table = {}
    for line in open(txt, encoding='utf-8'):
        p = line.split(' ', 3)
        if len(p) == 4:
            table.setdefault(p[1], {})[p[2]] = (p[0], p[3].strip())
    return table


def java_r(pkg, table, wanted=None):
    out = ['package %s;' % pkg, 'public final class R {']
    for typ in sorted(table):
        rows = [(n, v) for n, v in sorted(table[typ].items())
                if wanted is None or n in wanted.get(typ, ())]
        if not rows:
            continue
        out.append('  public static final class %s {' % typ)
        for n, (jt, v) in rows:
            out.append('    public static final %s %s = %s;' % (jt, n, v))
        out.append('  }')
    out.append('}')
    d = os.path.join(T, 'generated-r', *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')


def app_names():
    """The names that the app's own res defines, by R type."""
    names = {}
    add = lambda t, n: names.setdefault(t, set()).add(n.replace('.', '_'))
    tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
            'integer': 'integer', 'bool': 'bool', 'plurals': 'plurals', 'array': 'array',
            'string-array': 'array', 'integer-array': 'array'}
    for f in glob.glob(os.path.join(APP_RES, '*', '*')):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        s = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if folder == 'values':
            for tag, n in re.findall(r'<([a-z-]+) name="([^"]+)"', s):
                if tag in tags:
                    add(tags[tag], n)
            for t, n in re.findall(r'<item type="([a-z]+)" name="([^"]+)"', s):
                add(t, n)
            for n, body in re.findall(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', s, re.S):
                add('styleable', n)
                for a in re.findall(r'<attr name="([^"]+)"', body):
                    add('styleable', n + '_' + a.replace(':', '_'))
                    if ':' not in a:
                        add('attr', a)
        else:
            add(folder, os.path.basename(f).split('.')[0])
        for n in re.findall(r'@\+id/([A-Za-z0-9_]+)', s):
            add('id', n)
    return names


def project_r_packages():
    pkgs = set()
    for d in SOURCE_DIRS:
        for f in glob.glob(os.path.join(d, '**', '*.kt'), recursive=True) + glob.glob(os.path.join(d, '**', '*.java'), recursive=True):
            s = open(f, encoding='utf-8').read()
            pkgs.update(re.findall(r'^import ([\w.]+)\.R(?:\.[a-z]+)?(?:\s+as\s+\w+)?;?$', s, re.M))
            # A table named by its package in full (feature.comments.R.id.x), libraries' aside.
            pkgs.update(p for p in re.findall(r'(?<![\w.])((?:[a-z]\w*\.)+?[a-z]\w*)\.R\.[a-z]+\.\w', s)
                        if not p.startswith(('android', 'com.', 'org.', 'kotlin', 'java')))
            m = re.search(r'^package ([\w.]+)', s, re.M)
            if m and re.search(r'(?<![\w.])R\.[a-z]+\.', s) and not re.search(r'^import [\w.]+\.R;?$', s, re.M):
                pkgs.add(m.group(1))
    return pkgs


def main():
    app_pkg = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
    classes = os.path.join(T, 'classes')
    test_classes = os.path.join(T, 'test-classes')
    libs = []
    main_aars = set(os.listdir(os.path.join(T, 'aars', 'main')))
    for scope, dest in (('main', classes), ('test', test_classes)):
        os.makedirs(dest, exist_ok=True)
        for aar in sorted(glob.glob(os.path.join(T, 'aars', scope, '*.aar'))):
            if scope == 'test' and os.path.basename(aar) in main_aars:
                continue
            libs.append(unpack(aar, scope, dest))
    gen = os.path.join(T, 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'generated-r'), ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', APP_RES]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')) and os.listdir(os.path.join(lib, 'res')):
            cmd += ['-S', os.path.join(lib, 'res')]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--output-text-symbols', gen, '-F', os.path.join(gen, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        raise SystemExit('aapt failed')
    merged = symbols(os.path.join(gen, 'R.txt'))
    java_r(app_pkg, merged)
    done = {app_pkg}
    for lib in libs:
        txt = os.path.join(lib, 'R.txt')
        mf = os.path.join(lib, 'AndroidManifest.xml')
        if not (os.path.exists(txt) and os.path.exists(mf)):
            continue
        pkg = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8').read()).group(1)
        own = symbols(txt)
        if pkg in done or not own:
            continue
        done.add(pkg)
        java_r(pkg, merged, {t: set(v) for t, v in own.items()})
    own = app_names()
    for pkg in sorted(project_r_packages() - done):
        java_r(pkg, merged, own)
    rfiles = glob.glob(os.path.join(T, 'generated-r', '**', 'R.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + rfiles, check=True)
    cfg = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (MANIFEST, os.path.join(gen, 'resources.ap_'), app_pkg))


if __name__ == '__main__':
    main()
