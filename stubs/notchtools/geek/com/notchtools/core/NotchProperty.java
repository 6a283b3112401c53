/* Stand-in for the NotchTools library's notch description; the stand-in reports none. */
package notchtools.geek.com.notchtools.core;

public class NotchProperty {
}
