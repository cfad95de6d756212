#!/usr/bin/env python3
"""Finds the files of src/main/java that compile today and writes the rest into pom.xml's
compiler excludes (between the BEGIN/END markers). Run from the project root after
`mvn generate-sources`; `--check` only prints what fails."""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cpfile = os.path.join(tempfile.gettempdir(), 'lcell-cp.txt')
subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile],
               check=True, stdout=subprocess.DEVNULL)
cp = open(cpfile).read().strip() + ':target/classes'

def sources(top):
    return [os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs if f.endswith('.java')]

fixed = sources('stubs/java') + sources('target/generated-sources/r')
todo = sorted(sources('src/main/java'))
out = tempfile.mkdtemp()
while True:
    listing = os.path.join(out, 'files.txt')
    open(listing, 'w').write('\n'.join(fixed + todo))
    r = subprocess.run(['javac', '-d', out, '-proc:none', '--release', '8', '-nowarn', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '100000', '-cp', cp, '@' + listing], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            sys.exit(r.stderr[-3000:])
        break
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    if outside:
        sys.exit('errors outside src/main/java:\n' + '\n'.join(l for l in r.stderr.split('\n')
                 if any(l.startswith(o) for o in outside))[:5000])
    todo = [t for t in todo if t not in bad]
    print('%d files still compile' % len(todo), file=sys.stderr)

left = sorted(set(sources('src/main/java')) - set(todo))
print('%d of %d files compile; %d left out' % (len(todo), len(todo) + len(left), len(left)))
if '--check' in sys.argv:
    sys.exit(0)
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % l[len('src/main/java/'):] for l in left)
pom = re.sub(r'(<!-- BEGIN left out of the build[^\n]*\n).*?(\s*<!-- END)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
