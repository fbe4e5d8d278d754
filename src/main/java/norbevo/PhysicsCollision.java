/*
 * Resolves ball–ball and wall–ball contacts as elastic bounces. Each collide call asks the
 * CollisionTimer for the contact time, advances the objects to it and then rewrites their
 * velocities. dp, dv, t1 and t2 are scratch vectors shared by every call, so one instance must not
 * run two collisions at once.
 */
package norbevo;

class PhysicsCollision extends CollisionManager {

    final Vector dp = new Vector(0, 0);
    final Vector dv = new Vector(0, 0);

    final CollisionTimer cbb;
    PhysicsCollision(CollisionTimer cbb){ this.cbb = cbb; }

    /** The core of collision */
    public void collide( Ball b1, Ball b2 ){
        double time = cbb.cTime(b1, b2);

        // fast forward to that time
        cbb.forward(b1, time, t1, t2);
        Vector.copy(b1.p, t1);
        Vector.copy(b1.v, t2);
        b1.t = time;
        cbb.forward(b2, time, t1, t2);
        Vector.copy(b2.p, t1);
        Vector.copy(b2.v, t2);
        b2.t = time;

        // dp = p1 - p2;
        Vector.sub(dp, b1.p, b2.p);
        {
            double dp_dp = Vector.dot(dp,dp);
            // At contact, the squared centre distance must equal the squared sum of both d values.
            assert( Math.abs(-dp_dp + (b1.type.d + b2.type.d)*(b1.type.d+b2.type.d) ) < 1e-3 ):
            dp_dp + " should be " + ((b1.type.d + b2.type.d)*(b1.type.d+b2.type.d));
        }

        // dv = v1 - v2 ;
        Vector.sub(dv, b1.v, b2.v);

        double dp_dv = Vector.dot(dp,dv);
        assert dp_dv < 1e-10 : dp_dv + " must be negative";
        double m1 = b1.type.m, m2 = b2.type.m;
        // Elastic exchange along dp. With m1 = m2 = 1, dp = (2,0) and dv = (-1,0), dP is
        // 2*(-2)/4/2 = -0.5. So v1 gains (1,0), v2 loses (1,0), and dv becomes (1,0).
        double dP = 2*dp_dv/Vector.dot(dp,dp)/(m1+m2);
        Vector.addmul( b1.v, b1.v, -m2*dP, dp );
        Vector.addmul( b2.v, b2.v, m1*dP, dp );
        Vector.sub(dv, b1.v, b2.v);

        if( Vector.dot(dp,dv) < 0){
            // haven't reached the minimum yet
            System.err.println("Numerical problem detected: "+ Vector.dot(dp, dv) + " should be >= 0"+
                " m1: "+m1+", m2: "+m2+", dP: "+dP );

            // Rounding can leave the balls still closing. The loop nudges both velocities along
            // dp, trying both signs, with a step that starts at the smallest positive double and
            // doubles until dp·dv is no longer negative.
            double correction = Double.MIN_VALUE; // guaranteed to be positive
            for(;;) {
                assert !Double.isInfinite(correction):"incorrectalbe! dp: "+dp+"  dP: "+dP;
                for( int isign = -1; isign <= 1; isign+=2 ){
                    // correct v1 and v2 by inverse factors
                    Vector.addmul( t1, b1.v, -isign*correction, dp );
                    Vector.addmul( t2, b2.v, isign*correction, dp );
                    Vector.sub(dv, t1, t2);
                    if(Vector.dot(dp, dv) >= 0) {
                        System.err.println("Ensured post-collision divergence with correction "+
                            isign*correction);
                        Vector.copy(b1.v, t1); Vector.copy(b2.v, t2);
                        return;
                    }
                }
                correction *= 2; // keep doubling the correction until divergence is reached
            }
        }
        assert Vector.dot(dp, dv) >= 0 : Vector.dot(dp, dv);
    }

    final Vector t1 = new Vector(0, 0), t2 = new Vector(0, 0);

    public void collide(Wall b2, Ball b1) {
        double time = cbb.cTime(b2, b1);

        // Here the ball moves in a straight line rather than through cbb.forward.
        Vector.addmul(b1.p, b1.p, time - b1.t, b1.v);
        b1.t = time;

        // reflect
        Vector.copy(dp, b2.ab);
        double dp_dp = Vector.dot(dp,dp);
        double dp_dv = Vector.dot(dp,b1.v);
        // Reverses the velocity component along ab: ab = (0,1) and v = (3,-2) give v = (3,2).
        Vector.addmul(b1.v, b1.v, -2*dp_dv/dp_dp, dp );
    }

    public void collide(Wall b2, Wall b1) {
        throw new Error("Wall-wall collision not implemented");
    }
}
