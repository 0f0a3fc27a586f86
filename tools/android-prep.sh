#!/usr/bin/env bash
# Android part of the build (no Android SDK here): unpack the AARs onto the class path, jetify ARouter and RxLifecycle,
# run aapt over the app's and the AARs' resources, compile the R classes. Argument: the build folder.
set -euo pipefail
out="${1:-target}"
fwres=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/r-src" "$out/aar"
mkdir -p "$out/classes" "$out/aar" "$out/r-src"

res_dirs=()
packages=()
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read some aapt2-era forms: rewrite them
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then
    jar="$dir/classes.jar"
    if [ "$name" = "com.alibaba.arouter-api" ] || [[ "$name" == com.trello.rxlifecycle2.* ]]; then
      python3 tools/jetify.py "$jar" "$dir/classes-jetified.jar"
      jar="$dir/classes-jetified.jar"
    fi
    unzip -q -o "$jar" -d "$out/classes"
  fi
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && unzip -q -o "$lib" -d "$out/classes"
  done
done
python3 tools/jetify.py "$out/jetify/arouter-compiler.jar" "$out/jetify/arouter-compiler-jetified.jar"

# The app's own packages whose code uses an R class (imported, or its own package's): aapt writes each one.
own=$( { grep -rhoE '^import (static )?[a-z][A-Za-z0-9_.]*\.R(;|\.|$)' "$out/src" 2>/dev/null \
  | sed -E 's/^import (static )?//; s/\.R(;|\.|$).*//'
  grep -rlE '(^|[^A-Za-z0-9_.])R\.(string|id|layout|drawable|color|dimen|style|anim|raw|mipmap|array|attr|styleable|integer|bool|xml|font)\b' "$out/src" 2>/dev/null \
  | xargs -r grep -hm1 -oE '^package [a-z][A-Za-z0-9_.]*' | sed 's/^package //'; } \
  | sort -u | grep -v '^com\.melderio\.tigerschool$' || true)
extra=$(printf '%s\n' "${packages[@]}" $own | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fwres" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -S src/main/res ${EXTRA_RES:+-S "$EXTRA_RES"} "${res_dirs[@]}" --extra-packages "$extra" \
  -J "$out/r-src" -F "$out/resources.ap_"
javac --release 17 -nowarn -encoding UTF-8 -d "$out/classes" $(find "$out/r-src" -name R.java) 2>&1 | grep -v '^Note:' || true
