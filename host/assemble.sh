#!/bin/bash
# Completes target/eclipse after Maven copied the bundles to target/eclipse/plugins: gives the few plain jars that
# Eclipse's own build wraps a bundle manifest, and writes two configurations: configuration/ (the workbench) and
# configuration-test/ (the same with the workbench test fragment).
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd)
T=${HOST_TARGET:-$H/target}; E=$T/eclipse; P=$E/plugins; B=$T/wrap
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
rm -rf "$B"; mkdir -p "$B"

# wrap <bsn> <version> <jar>[:<export-version>] ...   (exports every package, imports lazily)
wrap() {
  local bsn=$1 ver=$2; shift 2; local d=$B/wrap-$bsn exports=""
  mkdir -p "$d"
  for spec in "$@"; do
    local jar=${spec%%:*} ev=$ver; [[ $spec == *:* ]] && ev=${spec#*:}
    (cd "$d" && unzip -qo "$P/$jar" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true)
    for pkg in $(unzip -Z1 "$P/$jar" | grep '\.class$' | sed -n 's|/[^/]*\.class$||p' | grep -v META-INF | sort -u | tr / .); do
      exports+="${exports:+,}$pkg;version=\"$ev\""; done
    rm "$P/$jar"
  done
  printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
    "$bsn" "$ver" "$exports" | awk '{ while (length($0) > 70) { print substr($0, 1, 70); $0 = " " substr($0, 71) } print }' > "$B/$bsn.mf"
  "$JAVA_HOME/bin/jar" --create --file "$P/${bsn}_$ver.jar" --manifest "$B/$bsn.mf" -C "$d" .
}
jv() { local f; f=$(cd "$P" && ls $1-[0-9]*.jar); f=${f#$1-}; echo "${f%.jar}"; }   # version in a jar's file name
if ls "$P"/batik-css-*.jar >/dev/null 2>&1; then     # e4 CSS needs org.apache.batik.css exporting org.w3c.css.sac 1.3
  wrap org.apache.batik.css "$(jv batik-css)" $(cd "$P" && ls batik-*.jar xmlgraphics-commons-*.jar) "$(cd "$P" && ls xml-apis-ext-*.jar):1.3.0"
  wrap org.commonmark "$(jv commonmark)" "$(cd "$P" && ls commonmark-[0-9]*.jar)"        # jdt.core.manipulation
  wrap org.commonmark-gfm-tables "$(jv commonmark-ext-gfm-tables)" "$(cd "$P" && ls commonmark-ext-gfm-tables-*.jar)"
fi

# config.ini: every bundle by reference; DS, event admin, common at level 2, runtime started
config() {
  local dir=$1 skip=$2; mkdir -p "$dir"
  { printf 'eclipse.application=org.eclipse.ui.ide.workbench\nosgi.bundles.defaultStartLevel=4\n'
    printf 'osgi.compatibility.bootdelegation=true\n'     # 3.x plug-ins use javax.* and org.w3c.* without importing them
    printf 'osgi.framework=file:%s\n' "$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)"
    printf 'osgi.bundles='
    local sep="" j n s mf
    for j in "$P"/*.jar; do
      n=$(basename "$j")
      case $n in org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*) continue;; esac
      [[ -n $skip && $n == $skip ]] && continue
      mf=$(unzip -p "$j" META-INF/MANIFEST.MF); [[ $mf == *Bundle-SymbolicName* ]] || continue
      case $n in
        org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s="@2:start";;
        org.eclipse.core.runtime-*) s="@start";;
        com.elsanex.designer.tests-*) s="";;
        com.elsanex.designer.core-*) s="@start";;    # the designer starts lazily, on first use
        *) s="";;
      esac
      printf '%s\\\n  reference:file:%s%s' "$sep" "$j" "$s"; sep=","
    done
    echo
  } > "$dir/config.ini"
}
config "$E/configuration" 'com.elsanex.designer.tests-*'
config "$E/configuration-test" ''
echo "assembled $E: $(ls "$P" | wc -l) bundles"
