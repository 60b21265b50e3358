// Stand-in for OkHttp's form body under its shrunk name (cl.y_2): the encoded fields of a player_api.php request.
package cl;

public class y_2 {

    public final String query;

    public y_2(String query) {
        this.query = query;
    }
}
