// Stand-in for a graphics library's path, the type of AppLaunchUtils.buildPath's parameter; it holds nothing.
package graphics;

public class GraphicsPath {
}
