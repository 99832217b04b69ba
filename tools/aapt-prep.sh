#!/usr/bin/env bash
# Runs at generate-sources, after maven-dependency-plugin:copy-dependencies copied every AAR to
#   target/aars/main/<groupId>.<artifactId>-<version>.aar  (compile scope)
#   target/aars/test/<groupId>.<artifactId>-<version>.aar  (test scope: androidx.test monitor etc.)
# 0. unzips each AAR into a folder of the same name (without .aar)
# 1. puts every AAR's classes.jar + libs/*.jar onto javac/surefire's classpath by unzipping them
#    into target/classes (main) or target/test-classes (test)
# 2. merges assets (app wins over libraries) into target/merged-assets
# 3. runs aapt once: R.java for the app package + every library package, and the binary
#    resource package target/qinge.ap_ that Robolectric loads
set -euo pipefail
BASEDIR=${1:?basedir}
cd "$BASEDIR"
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/merged-assets

unzip_jars() {  # $1 = aar dir, $2 = destination
  local d=$1 dest=$2 j
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # (2>/dev/null: unzip cautions when a jar has no META-INF to exclude; exit status still checked)
    unzip -qo "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null
  done
}

for a in $T/aars/main/*.aar $T/aars/test/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"
  unzip -qo "$a" -d "${a%.aar}"
done

RES_ARGS=() PKGS=()
for d in $T/aars/main/*/; do
  d=${d%/}
  unzip_jars "$d" $T/classes
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # an R class for every library whose R.txt is non-empty (R.txt lists the symbols its code
  # may reference, including its dependencies' resources); an empty R.txt = no R needed.
  # aapt v1 writes the FULL R (~1 MB of source here) for each extra package.
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/ 2>/dev/null || true
done
for d in $T/aars/test/*/; do
  [ -d "$d" ] || continue
  unzip_jars "${d%/}" $T/test-classes
done
# the app's own assets last so they win
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -I "$FRAMEWORK_RES" \
  -A $T/merged-assets \
  -J $T/generated-sources/r \
  -F $T/qinge.ap_
