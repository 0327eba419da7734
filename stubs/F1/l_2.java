// Stand-in for kotlin-stdlib's one-argument function type under its shrunk name.
package F1;

public interface l_2 {
	Object d(Object value);
}
