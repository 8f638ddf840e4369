#!/usr/bin/env bash
# Builds the ANPR engine stand-in as <out dir>/libtalvarenANPRsdkPro.so with the machine's gcc.
set -euo pipefail
out=${1:?usage: build.sh OUT_DIR}
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libtalvarenANPRsdkPro.so" "$(dirname "$0")/talvarenANPRsdkPro.c"
