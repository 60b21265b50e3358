// Stand-in for the maker's UI library snowfall view (androidx.nemosofts.material.SnowfallView), not served: white dots that fall while their particles do.
package androidx.nemosofts.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import snow.SnowflakeParticle;

public class SnowfallView extends View {

    /** Null until the view has a size. */
    public List<SnowflakeParticle> snowflakes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        snowflakes = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            snowflakes.add(new SnowflakeParticle());
        }
        restart();
    }

    /** Scatters the particles over the view again. */
    public void restart() {
        for (SnowflakeParticle particle : snowflakes) {
            particle.x = random.nextInt(Math.max(1, getWidth()));
            particle.y = random.nextInt(Math.max(1, getHeight()));
            particle.speed = 1 + random.nextInt(4);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean moving = false;
        for (SnowflakeParticle particle : snowflakes == null ? new ArrayList<SnowflakeParticle>() : snowflakes) {
            if (particle.falling) {
                particle.y = (particle.y + particle.speed) % Math.max(1, getHeight());
                moving = true;
            }
            canvas.drawCircle(particle.x, particle.y, 3, paint);
        }
        if (moving) {
            postInvalidateOnAnimation();
        }
    }
}
