"""Unzips classes.jar and libs/*.jar of every AAR below argv[1] into the class folder argv[2]."""
import glob, io, sys, zipfile

for aar in glob.glob(sys.argv[1] + "/**/*.aar", recursive=True):
    with zipfile.ZipFile(aar) as outer:
        for name in outer.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                zipfile.ZipFile(io.BytesIO(outer.read(name))).extractall(sys.argv[2])
