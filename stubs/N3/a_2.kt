// Stand-in for the host platform's output stream that its message codec writes into.
package N3

import java.io.ByteArrayOutputStream

class a_2 : ByteArrayOutputStream()
