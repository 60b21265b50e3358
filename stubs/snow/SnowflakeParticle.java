// Stand-in for the snowfall view's particle (the maker's UI library, not served): a position, a speed and whether it falls.
package snow;

public class SnowflakeParticle {

    public float x;
    public float y;
    public float speed;
    public boolean falling = true;
}
