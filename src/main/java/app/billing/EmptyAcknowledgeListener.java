package app.billing;

import b0.c.a.a.q;

/**
 * One shared, stateless listener for acknowledgements whose outcome nothing waits on.
 */
public final class EmptyAcknowledgeListener implements b0.c.a.a.b {
    // The acknowledgement result is ignored
    @Override
    public final void a(q result) {
    }

    public static final EmptyAcknowledgeListener INSTANCE = new EmptyAcknowledgeListener();
}
