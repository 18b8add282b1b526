/*
 * Runs as a coroutine body that publishes a captured AttributeValues into a view model's
 * liveValues. create copies the view model and values into a new instance bound to the given
 * continuation. invoke builds one such instance and runs it straight away with Unit as its result,
 * then returns Unit.
 */
package app.paging;

import app.royalemaide.android.network.models.AttributeValues;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Publishes the loaded attribute values to the view model's live data
public final class AttributeValuesUpdater extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AttributeViewModel viewModel;
    public final AttributeValues values;

    public AttributeValuesUpdater(AttributeViewModel viewModel, AttributeValues values, Continuation continuation) {
        // The arity 2 matches the two parameters of Function2: the scope and the continuation.
        super(2, continuation);
        this.viewModel = viewModel;
        this.values = values;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so the values are set only on a
        // successful resume.
        ResultKt.throwOnFailure(result);
        // LiveData.setValue must be called on the main thread, so whatever launches this has to
        // dispatch there.
        this.viewModel.liveValues.setValue(this.values);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AttributeValuesUpdater(this.viewModel, this.values, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        AttributeValuesUpdater updater = (AttributeValuesUpdater)this.create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        // Passing Unit means throwOnFailure never throws here, and the value is set before invoke
        // returns.
        updater.invokeSuspend(unit);
        return unit;
    }
}
