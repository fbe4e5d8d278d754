/*
 * Fixed-length vector of doubles whose static operations write into a preallocated result r rather
 * than returning new objects. Matching lengths are checked only by assert statements, so with
 * assertions disabled a shorter r or input gives an ArrayIndexOutOfBoundsException or ignores
 * trailing entries.
 */
package norbevo;

public final class Vector
{
	/**
	 * Final reference, but the entries are mutable and are overwritten in place by the static
	 * operations.
	 */
	final double[] xs;

	public Vector(int len)
	{
		xs = new double[len];
	}

	/**
	 * When a caller passes an existing double[], Java varargs hands over that same array, so the
	 * caller and this Vector share entries.
	 */
	public Vector(double... xs)
	{
		this.xs = xs;
	}

	/**
	 * Clones the array, so the copy and v can change independently.
	 */
	public Vector(Vector v)
	{
		this.xs = v.xs.clone();
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append('(');
		boolean first = true;
		for(double v: this.xs) {
			if(first) {
				first = false;
			} else {
				b.append(", ");
			}
			// Each entry is printed to three decimals in a field at least five wide; for example
			// 1.0 prints as 1.000.
			b.append(String.format("%5.3f", v));
		}
		b.append(')');
		return b.toString();
	}

	public static void copy(Vector r, Vector v)
	{
		assert r.xs.length == v.xs.length;
		for(int i = 0; i < r.xs.length; i++) {
			r.xs[i] = v.xs[i];
		}
	}

	public static void add(Vector r, Vector v1, Vector v2)
	{
		assert r.xs.length == v1.xs.length;
		assert r.xs.length == v2.xs.length;
		for(int i = 0; i < r.xs.length; i++) {
			r.xs[i] = v1.xs[i] + v2.xs[i];
		}
	}

	/**
	 * Computes v1 + d*v2 per index; for example v1=(1,2), d=2, v2=(3,4) gives r=(7,10). Each index
	 * is read before it is written, so r may be v1 or v2.
	 */
	public static void addmul(Vector r, Vector v1, double d, Vector v2)
	{
		assert r.xs.length == v1.xs.length;
		assert r.xs.length == v2.xs.length;
		for(int i = 0; i < r.xs.length; i++) {
			r.xs[i] = v1.xs[i] + d*v2.xs[i];
		}
	}

	public static void sub(Vector r, Vector v1, Vector v2)
	{
		assert r.xs.length == v1.xs.length;
		assert r.xs.length == v2.xs.length;
		for(int i = 0; i < r.xs.length; i++) {
			r.xs[i] = v1.xs[i] - v2.xs[i];
		}
	}

	public static void mul(Vector r, double d, Vector v)
	{
		assert r.xs.length == v.xs.length;
		for(int i = 0; i < r.xs.length; i++) {
			r.xs[i] = d*v.xs[i];
		}
	}

	public static double dot(Vector v1, Vector v2)
	{
		assert v1.xs.length == v2.xs.length;
		double r = 0;
		for(int i = 0; i < v1.xs.length; i++) {
			r += v1.xs[i] * v2.xs[i];
		}
		return r;
	}

	/**
	 * Three-dimensional cross product; for example (1,0,0) x (0,1,0) gives (0,0,1). Unlike the
	 * other operations, r must not alias an input, because r.xs[0] is written before later lines
	 * read v1.xs[0] and v2.xs[0].
	 */
	public static void cross(Vector r, Vector v1, Vector v2)
	{
		assert r.xs.length == 3;
		assert v1.xs.length == 3;
		assert v2.xs.length == 3;
		assert r != v1;
		assert r != v2;

		r.xs[0] = v1.xs[1]*v2.xs[2] - v1.xs[2]*v2.xs[1];
		r.xs[1] = v1.xs[2]*v2.xs[0] - v1.xs[0]*v2.xs[2];
		r.xs[2] = v1.xs[0]*v2.xs[1] - v1.xs[1]*v2.xs[0];
	}
}
