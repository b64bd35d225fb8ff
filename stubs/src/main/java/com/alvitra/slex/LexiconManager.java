// Stand-in for the host: the runtime's registry of command languages; the stand-in's lexicon
// processors take their operations from their own DSL provider and need nothing from it.
package com.alvitra.slex;

public class LexiconManager {
}
