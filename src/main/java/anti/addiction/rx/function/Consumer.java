/*
 * Callback of one argument that Task.subscribe uses for values and for errors.
 */
package anti.addiction.rx.function;

public interface Consumer<T> {
    void accept(T t);
}
