// Stand-in for the ads runtime's start listener (the real runtime cannot be had here).
package q0;

public interface b_2 {
}
