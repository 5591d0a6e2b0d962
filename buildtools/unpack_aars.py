#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied: each AAR's classes.jar (and libs/*.jar) goes into the
classes folder of the libs module's jar, and its res/ and R.txt stay in <out>/<artifact>/ for aapt.

usage: unpack_aars.py <aar dir> <out dir> <classes dir>
"""
import io, os, shutil, sys, zipfile


def main(aar_dir, out_dir, classes_dir):
    shutil.rmtree(out_dir, ignore_errors=True)
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(out_dir, name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                    aar.extract(entry, dest)
                elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for item in jar.namelist():
                            if not item.startswith('META-INF/') or item.startswith('META-INF/services/') or item.endswith('.kotlin_module'):
                                if not item.endswith('/') and not os.path.exists(os.path.join(classes_dir, item)):
                                    jar.extract(item, classes_dir)


if __name__ == '__main__':
    main(*sys.argv[1:4])
