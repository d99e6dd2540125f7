#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (their classes go into target/classes), then makes
# the R classes (the app's package, com.ixvilix.crewmobile and every AAR package whose code
# reads its R) and the binary resource package that Robolectric loads, with Debian's aapt.
# Usage: aapt.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aar; out=$target/aar-res; rsrc=$target/generated-sources/r; cfg=$target/test-config/com/android/tools
rm -rf "$out" "$rsrc"; mkdir -p "$out" "$rsrc" "$cfg" "$target/classes"
for f in "$aars"/*.aar; do
  d=${f%.aar}
  stamp=$target/classes/META-INF/aar-$(basename "$d").unpacked
  if [ ! -f "$stamp" ] || [ "$f" -nt "$stamp" ]; then
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    # keep META-INF/*.kotlin_module: Kotlin finds top-level functions through it
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$target/classes"
    done
    mkdir -p "$target/classes/META-INF"; touch "$stamp"
  fi
done
res_args=(-S "$base/src/main/res"); pkgs=com.ixvilix.crewmobile:com.ixvilix.crewmobile.uilibrary
for d in "$aars"/*/; do
  name=$(basename "$d")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # framework-res here is API 29: leave out the folders for newer platforms
    mkdir -p "$out/$name"
    for r in "$d"/res/*/; do
      q=$(basename "$r")
      if [[ $q =~ -v([0-9]+) ]] && (( ${BASH_REMATCH[1]} > 29 )); then continue; fi
      cp -r "$r" "$out/$name/"
    done
    # aapt (version 1) reads <item type="id">, not <id>, no attribute twice in one styleable, no
    # format on a framework attribute, and no id that a layout names before it is made
    python3 - "$out/$name" <<'PY'
import re, sys, glob
for f in glob.glob(sys.argv[1] + '/values*/*.xml'):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name=', '<item type="id" name=', s)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    def dedupe(m):
        seen = set(); out = []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and '/>' in line:
                continue
            if a: seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
    if t != s: open(f, 'w', encoding='utf-8').write(t)
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):
    s = open(f, encoding='utf-8').read()
    t = s.replace('"@id/', '"@+id/')
    if t != s: open(f, 'w', encoding='utf-8').write(t)
PY
    res_args+=(-S "$out/$name")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$rsrc" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sabre.aspd.crewmobile.nextgen.prod.release
PROPS
