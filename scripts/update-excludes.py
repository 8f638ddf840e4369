#!/usr/bin/env python3
"""Works out which sources of src/main/java compile against what the project holds, and writes the
rest into pom.xml's compiler <excludes> list. Run after `mvn generate-sources` (it needs aapt's R
and the unpacked AARs): repeatedly compiles the included files with javac and drops each file javac
reports an error in, until the rest compiles clean. `--dry` leaves pom.xml alone; `--log FILE` keeps
javac's errors of every round in FILE (the first round lists the gaps)."""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
ROOT = 'src/main/java'
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
jars = sorted(os.path.join(b, f) for b, _, fs in os.walk('target/aar-unpacked') for f in fs if f.endswith('.jar'))
cp = os.pathsep.join([open('target/cp.txt').read().strip()] + jars)
dry = '--dry' in sys.argv
log = sys.argv[sys.argv.index('--log') + 1] if '--log' in sys.argv else None
ROOTS = (ROOT, 'stubs/java')
def sources(*dirs):
    return sorted(os.path.join(b, f) for d in dirs for b, _, fs in os.walk(d) for f in fs if f.endswith('.java'))
extra = sources('target/generated-sources/r')
todo = sources(*ROOTS)
out = set()
while True:
    files = [f for f in todo if f not in out]
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, 'files'), 'w') as fl:
            fl.write('\n'.join(files + extra))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', tmp,
                            '-cp', cp, '@' + os.path.join(tmp, 'files')], capture_output=True, text=True)
    if log:
        with open(log, 'w' if not out else 'a') as f:
            f.write(r.stdout + r.stderr)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M)}
    bad = {os.path.normpath(b) for b in bad}
    stuck = bad - set(files)
    if stuck:
        sys.exit('errors in generated sources: ' + ', '.join(sorted(stuck)))
    print(f'{len(files)} compiled, {len(bad)} with errors', file=sys.stderr)
    if not bad:
        break
    out |= bad
print(f'{len(todo) - len(out)} of {len(todo)} sources compile, {len(out)} do not')
if dry:
    sys.exit(0)
pom = open('pom.xml').read()
rel = lambda f: next(os.path.relpath(f, r) for r in ROOTS if f.startswith(r + '/'))
rows = ''.join(f'\n            <exclude>{rel(f)}</exclude>' for f in sorted(out))
pom = re.sub(r'(<!--EXCLUDES-->).*?(\n\s*</excludes>)', lambda m: m.group(1) + rows + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
