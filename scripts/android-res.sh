#!/usr/bin/env bash
# Puts the AAR dependencies on the class paths and makes R and the resource APK with Debian's aapt.
# Called by Maven (generate-sources) with: <manifest package> <extra packages, colon separated>.
set -euo pipefail
pkg=$1; extra=$2
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

# Unpacks the AARs of one list and copies their jars into the given classes directory, once per list.
unpack() {
  local list=$aars/$1.list classes=$2 stamp=$aars/$1.done
  [ -f "$list" ] || return 0
  if [ -f "$stamp" ] && cmp -s "$list" "$stamp"; then return 0; fi
  if [ -f "$aars/$1.files" ]; then
    while read -r f; do rm -f "$classes/$f"; done < "$aars/$1.files"
  fi
  : > "$aars/$1.files"
  mkdir -p "$classes"
  { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    local dir=$aars/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -Z1 "$jar" | grep -v '/$' >> "$aars/$1.files" || true
      unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  cp "$list" "$stamp"
}

unpack main $target/classes
unpack test $target/test-classes

# aapt: the app's resources first so they win, then each AAR's.
args=(-S src/main/res)
packages=$extra
for dir in $aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  grep -q "$(basename "$dir")" "$aars/main.list" || continue
  args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages=$packages:$p
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$tmp/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$tmp/r" -F $target/resources.ap_ "${args[@]}" "${assets[@]}" --extra-packages "$packages"
# Copies each R.java only when it changed, so incremental builds stay quiet.
(cd "$tmp/r" && find . -name R.java) | while read -r r; do
  out=$target/generated-sources/r/$r
  if ! cmp -s "$tmp/r/$r" "$out"; then mkdir -p "$(dirname "$out")"; cp "$tmp/r/$r" "$out"; fi
done
