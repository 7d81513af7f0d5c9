// Stand-in for FreeDrawView's PathRedoUndoCountChangeListener (com.rm.freedrawview, not served here)
// with the obfuscated names the code uses: a = onUndoCountChanged, b = onRedoCountChanged.
package com.rm.freedrawview;

public interface PathRedoUndoCountChangeListener {
    void a(int undoCount);

    void b(int redoCount);
}
