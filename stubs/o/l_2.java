// Stand-in for AppCompat's MenuBuilder under its shrunk name (o.l_2): the menu the menu callbacks get.
package o;

public class l_2 {
}
