/*
 * FunctionRef subclass that adds no behaviour of its own; every constructor argument is passed on
 * unchanged.
 */
package app.runtime;

public class ReflectiveFunctionRef extends FunctionRef {

    public ReflectiveFunctionRef(
            int arity,
            Object receiver,
            Class owner,
            String baseName,
            String method,
            int flags
    ) {
        super(arity, receiver, owner, baseName, method, flags);
    }
}
