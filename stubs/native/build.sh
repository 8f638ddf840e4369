#!/usr/bin/env bash
# Builds the ANPR engine stand-in as <out dir>/libtalvarenANPRsdkPro.so with the machine's gcc,
# for the machine's own architecture. jni.h comes from $JAVA_HOME, else from the JDK of javac.
set -euo pipefail
out=${1:?usage: build.sh OUT_DIR}
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libtalvarenANPRsdkPro.so" "$(dirname "$0")/talvarenANPRsdkPro.c"
