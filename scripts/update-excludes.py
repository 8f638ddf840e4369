#!/usr/bin/env python3
"""Works out which sources of src/main/java compile against what the project holds, and writes the
rest into pom.xml's compiler <excludes> list. Run after `mvn generate-sources` (it needs aapt's R
and the unpacked AARs in target/classes): repeatedly compiles the included files with javac and
drops each file javac reports an error in, until the rest compiles clean."""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
ROOT = 'src/main/java'
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip() + os.pathsep + 'target/classes'
extra = []
for d in ('stubs/java', 'target/generated-sources/r'):
    for base, _, files in os.walk(d):
        extra += [os.path.join(base, f) for f in files if f.endswith('.java')]
todo = sorted(os.path.join(b, f) for b, _, fs in os.walk(ROOT) for f in fs if f.endswith('.java'))
out = set()
while True:
    files = [f for f in todo if f not in out]
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, 'files'), 'w') as fl:
            fl.write('\n'.join(files + extra))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', tmp,
                            '-cp', cp, '@' + os.path.join(tmp, 'files')], capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M)}
    bad = {os.path.normpath(b) for b in bad}
    stuck = bad - set(files)
    if stuck:
        sys.exit('errors outside src/main/java: ' + ', '.join(sorted(stuck)))
    print(f'{len(files)} compiled, {len(bad)} with errors', file=sys.stderr)
    if not bad:
        break
    out |= bad
pom = open('pom.xml').read()
rows = ''.join(f'\n            <exclude>{os.path.relpath(f, ROOT)}</exclude>' for f in sorted(out))
pom = re.sub(r'(<!--EXCLUDES-->).*?(\n\s*</excludes>)', lambda m: m.group(1) + rows + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(todo) - len(out)} of {len(todo)} sources in the build, {len(out)} excluded')
