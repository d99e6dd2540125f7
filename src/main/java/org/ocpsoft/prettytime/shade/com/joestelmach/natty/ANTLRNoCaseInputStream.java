/*
 * Character stream for an ANTLR lexer that answers lookahead in lower case. Grammar rules written
 * in lower case then also match upper-case or mixed-case input.
 */
package org.ocpsoft.prettytime.shade.com.joestelmach.natty;

import java.io.IOException;
import java.io.InputStream;

import org.ocpsoft.prettytime.shade.org.antlr.runtime.ANTLRInputStream;

public class ANTLRNoCaseInputStream extends ANTLRInputStream {

    public ANTLRNoCaseInputStream(InputStream input) throws IOException {
        super(input, null);
    }

    // Lookahead with characters folded to lower case, for case-insensitive matching.
    @Override
    public int LA(int i) {
        // Offset 0 has no meaning in ANTLR lookahead, so 0 is returned.
        if (i == 0) {
            return 0;
        }
        // Negative offsets look backwards: with p at 5, LA(1) reads data[5], and LA(-1) becomes
        // offset 0 and reads data[4].
        if (i < 0) {
            i++;
        }

        // Positions at or past n, the count of buffered characters, yield -1, which ANTLR treats
        // as end of file.
        if ((p + i - 1) >= n) {
            // end of input
            return -1;
        }
        return Character.toLowerCase(data[p + i - 1]);
    }
}
