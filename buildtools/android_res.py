#!/usr/bin/env python3
"""Android resources without Android's Gradle plugin.

1. Copies each library's res/ (unpacked by the libs module) and mends what Debian's aapt 10
   (API 29 framework) refuses in it.
2. Runs aapt once over the app's res and the libraries' res: R classes for the app package,
   the other R packages the code imports and every library, and the packaged resources that
   Robolectric reads.
3. Generates the view-binding classes from the app's layouts, as Android's build does.

usage: android_res.py <project dir> <aars dir> <target dir>
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

APP_PACKAGE = 'rock.identifier.stone.gem.crystal.mineral'
OTHER_R_PACKAGES = ['rock.identifier', 'rock.identifier.features.explore.ui']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = '{http://schemas.android.com/apk/res/android}'
LSTAR = '0x0101063a'


def api_level(folder):
    """The -vNN qualifier of a res folder, 0 without one."""
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def mend_values(text):
    # attrs of the framework inside declare-styleable take no format
    text = re.sub(r'<attr ([^>]*?)format="[^"]*"\s*([^>]*?name="android:[^"]+"[^>]*)/>', r'<attr \1\2/>', text)
    text = re.sub(r'<attr ([^>]*?name="android:[^"]+"[^>]*?)\s*format="[^"]*"([^>]*)/>', r'<attr \1\2/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = text.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                        '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>')
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return text


def copy_library_res(aars_dir, out_dir):
    """Copies and mends each library's res/; returns [(package, res dir)]."""
    shutil.rmtree(out_dir, ignore_errors=True)
    libs = []
    for name in sorted(os.listdir(aars_dir)):
        src = os.path.join(aars_dir, name, 'res')
        manifest = os.path.join(aars_dir, name, 'AndroidManifest.xml')
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        package = ET.parse(manifest).getroot().get('package')
        dest = os.path.join(out_dir, name, 'res')
        macros = {}
        for folder in sorted(os.listdir(src)):
            if api_level(folder) >= 30:
                continue
            for f in os.listdir(os.path.join(src, folder)):
                os.makedirs(os.path.join(dest, folder), exist_ok=True)
                path = os.path.join(src, folder, f)
                if not f.endswith('.xml'):
                    shutil.copy(path, os.path.join(dest, folder, f))
                    continue
                text = open(path, encoding='utf-8').read()
                if folder.startswith('values'):
                    text = mend_values(text)
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2)
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                elif folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                open(os.path.join(dest, folder, f), 'w', encoding='utf-8').write(text)
        if macros:
            for folder in os.listdir(dest):
                for f in os.listdir(os.path.join(dest, folder)):
                    path = os.path.join(dest, folder, f)
                    if f.endswith('.xml'):
                        text = open(path, encoding='utf-8').read()
                        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                        if new != text:
                            open(path, 'w', encoding='utf-8').write(new)
        libs.append((package, dest))
    return libs


def add_lstar(r_java):
    """Puts the framework's android:lStar back into ColorStateListItem, as androidx.core reads it."""
    text = open(r_java, encoding='utf-8').read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', text)
    if not m:
        return
    old = [v.strip() for v in m.group(2).split(',') if v.strip()]
    if LSTAR in old:
        return
    new = sorted(old + [LSTAR], key=lambda v: int(v, 16))
    moved = {i: new.index(v) for i, v in enumerate(old)}
    text = text[:m.start(2)] + '\n            ' + ', '.join(new) + '\n        ' + text[m.end(2):]
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
                  lambda f: f.group(1) + str(moved[int(f.group(2))]) + ';', text)
    field = 'public static final int ColorStateListItem_android_lStar = %d;' % new.index(LSTAR)
    text = text.replace('public static final int[] ColorStateListItem = ', field + '\n        public static final int[] ColorStateListItem = ', 1)
    open(r_java, 'w', encoding='utf-8').write(text)


def copy_app_res(project, out_dir):
    """Copies the app's res/. aapt 10 has no navigation type: the graphs go in as xml resources
    (what NavInflater reads), and R gets a navigation class with their ids (add_navigation)."""
    shutil.rmtree(out_dir, ignore_errors=True)
    shutil.copytree(os.path.join(project, 'src', 'main', 'res'), out_dir)
    graphs = []
    nav = os.path.join(out_dir, 'navigation')
    if os.path.isdir(nav):
        os.makedirs(os.path.join(out_dir, 'xml'), exist_ok=True)
        for f in os.listdir(nav):
            graphs.append(f[:-4])
            shutil.move(os.path.join(nav, f), os.path.join(out_dir, 'xml', f))
        os.rmdir(nav)
    for root, _, files in os.walk(out_dir):
        for f in files:
            if f.endswith('.xml'):
                path = os.path.join(root, f)
                text = open(path, encoding='utf-8').read()
                if '@navigation/' in text:
                    open(path, 'w', encoding='utf-8').write(text.replace('@navigation/', '@xml/'))
    return graphs


def add_navigation(r_java, graphs):
    """R.navigation.X for each graph, with the id of its xml resource."""
    text = open(r_java, encoding='utf-8').read()
    fields = []
    for graph in graphs:
        m = re.search(r'public static final class xml \{.*?public static final int %s=(0x[0-9a-f]+);' % graph, text, re.S)
        if m:
            fields.append('        public static final int %s=%s;' % (graph, m.group(1)))
    if fields:
        nav = '    public static final class navigation {\n' + '\n'.join(fields) + '\n    }\n'
        text = text.replace('    public static final class xml {', nav + '    public static final class xml {', 1)
        open(r_java, 'w', encoding='utf-8').write(text)


def run_aapt(project, target, libs):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    app_res = os.path.join(target, 'app-res')
    graphs = copy_app_res(project, app_res)
    packages = OTHER_R_PACKAGES + sorted({p for p, _ in libs if p != APP_PACKAGE})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(project, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
           '--extra-packages', ':'.join(packages),
           '-S', app_res]
    for _, res in libs:
        cmd += ['-S', res]
    assets = os.path.join(project, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.exit('aapt failed:\n' + '\n'.join(l for l in result.stderr.splitlines() if 'nothing matches overlay' not in l))
    for root, _, files in os.walk(gen):
        for f in files:
            if f == 'R.java':
                add_lstar(os.path.join(root, f))
                add_navigation(os.path.join(root, f), graphs)
    return gen


# ---- view bindings ----

FRAMEWORK_VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                           'TextureView': 'android.view', 'WebView': 'android.webkit'}


def binding_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'


def view_class(element):
    tag = element.tag
    if tag == 'view':
        tag = element.get('class')
    if '.' in tag:
        return tag
    return FRAMEWORK_VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def field_name(view_id):
    name = view_id.split('/', 1)[1]
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def binding_packages(sources):
    """Binding class -> package, from the imports and declarations of the app's sources."""
    found = {}
    for root, _, files in os.walk(sources):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
            for pkg, cls in re.findall(r'^import ([\w.]+)\.(\w+Binding);?\s*$', text, re.M):
                found.setdefault(cls, {}).setdefault(pkg, 0)
                found[cls][pkg] += 1
    return {cls: max(pkgs, key=lambda p: (pkgs[p], p)) for cls, pkgs in found.items()}


def layout_views(path, layouts_dir):
    """(root element, [(field, type, included layout or None, id)]) of one layout."""
    root = ET.parse(path).getroot()
    views = []

    def walk(element, is_root):
        view_id = element.get(ANDROID + 'id')
        if element.tag == 'include':
            layout = element.get('layout').split('/', 1)[1]
            if view_id:
                views.append((field_name(view_id), None, layout, view_id.split('/', 1)[1]))
            return
        if view_id and element.tag not in ('merge', 'fragment', 'requestFocus', 'tag'):
            views.append((field_name(view_id), view_class(element), None, view_id.split('/', 1)[1]))
        for child in element:
            walk(child, False)

    walk(root, True)
    return root, views


def write_binding(out, package, cls, layout, root, views, packages):
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_class(root)
    root_id = root.get(ANDROID + 'id')
    lines = ['// Generated from res/layout/%s.xml by buildtools/android_res.py. Do not edit.' % layout,
             'package %s;' % package, '',
             'public final class %s implements androidx.viewbinding.ViewBinding {' % cls,
             '    private final %s rootView;' % root_type]
    fields = []
    for name, vtype, included, vid in views:
        t = vtype or '%s.%s' % (packages.get(binding_name(included), APP_PACKAGE + '.databinding'), binding_name(included))
        fields.append((name, t, included, vid))
        lines.append('    public final %s %s;' % (t, name))
    params = ', '.join(['%s rootView' % root_type] + ['%s %s' % (t, n) for n, t, _, _ in fields])
    lines += ['', '    private %s(%s) {' % (cls, params), '        this.rootView = rootView;']
    lines += ['        this.%s = %s;' % (n, n) for n, _, _, _ in fields]
    lines += ['    }', '', '    @Override', '    public %s getRoot() {' % root_type, '        return rootView;', '    }', '']
    r = APP_PACKAGE + '.R'
    if merge:
        lines += ['    public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {' % cls,
                  '        if (parent == null) throw new NullPointerException("parent");',
                  '        inflater.inflate(%s.layout.%s, parent);' % (r, layout),
                  '        return bind(parent);', '    }', '']
    else:
        lines += ['    public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
                  '        return inflate(inflater, null, false);', '    }', '',
                  '    public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
                  '        android.view.View root = inflater.inflate(%s.layout.%s, parent, false);' % (r, layout),
                  '        if (attachToParent) parent.addView(root);',
                  '        return bind(root);', '    }', '']
    lines += ['    public static %s bind(android.view.View rootView) {' % cls]
    args = ['(%s) rootView' % root_type]
    for name, t, included, vid in fields:
        if root_id and vid == root_id.split('/', 1)[1] and not included:
            args.append('(%s) rootView' % t)
            continue
        lines += ['        android.view.View %sView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, %s.id.%s);' % (name, r, vid),
                  '        if (%sView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(%s.id.%s));' % (name, r, vid)]
        args.append('%s.bind(%sView)' % (t, name) if included else '(%s) %sView' % (t, name))
    lines += ['        return new %s(%s);' % (cls, ', '.join(args)), '    }', '}', '']
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, cls + '.java'), 'w', encoding='utf-8').write('\n'.join(lines))


def generate_bindings(project, target):
    out = os.path.join(target, 'generated-sources', 'bindings')
    shutil.rmtree(out, ignore_errors=True)
    layouts = os.path.join(project, 'src', 'main', 'res', 'layout')
    packages = binding_packages(os.path.join(project, 'src', 'main', 'java'))
    for f in sorted(os.listdir(layouts)) if os.path.isdir(layouts) else []:
        if not f.endswith('.xml'):
            continue
        layout = f[:-4]
        root, views = layout_views(os.path.join(layouts, f), layouts)
        if root.get('{http://schemas.android.com/tools}viewBindingIgnore') == 'true':
            continue
        cls = binding_name(layout)
        write_binding(out, packages.get(cls, APP_PACKAGE + '.databinding'), cls, layout, root, views, packages)


def main(project, aars_dir, target):
    libs = copy_library_res(aars_dir, os.path.join(target, 'lib-res'))
    run_aapt(project, target, libs)
    generate_bindings(project, target)


if __name__ == '__main__':
    main(*sys.argv[1:4])
