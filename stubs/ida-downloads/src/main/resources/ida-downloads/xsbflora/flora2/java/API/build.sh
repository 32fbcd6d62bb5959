#!/bin/sh
# Stand-in for the Flora-2 Java API build script (download stand-in stubs/ida-downloads): compiles
# the API sources under net/ in place.
files="$(find net -name '*.java' 2>/dev/null)"
[ -n "$files" ] || { echo "build.sh: no API sources under net/" >&2; exit 1; }
javac -nowarn -d . $files
