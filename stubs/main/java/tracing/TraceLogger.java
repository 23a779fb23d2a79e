// Stand-in for a tracing library's logger.
package tracing;

import java.util.logging.Logger;

public final class TraceLogger {
    public static final Logger logger = Logger.getLogger("tracing");
}
