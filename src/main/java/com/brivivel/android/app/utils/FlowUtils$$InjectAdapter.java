package com.brivivel.android.app.utils;

import android.content.SharedPreferences;

import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FlowUtils>} implementation which satisfies
 * Dagger's infrastructure requirements.
 */
public final class FlowUtils$$InjectAdapter extends Binding<FlowUtils>
		implements Provider<FlowUtils>, MembersInjector<FlowUtils> {

	private Binding<ReactiveDataFacade> mReactiveDataFacade;
	private Binding<HoustonProvider> mHoustonProvider;
	private Binding<Boolean> isSingle;
	private Binding<String> eventId;
	private Binding<SharedPreferences> mSharedPreferences;
	private Binding<ObjectMapper> mMapper;

	/**
	 * NOT_SINGLETON means every get() builds and injects a new FlowUtils.
	 */
	public FlowUtils$$InjectAdapter() {
		super("com.brivivel.android.app.utils.FlowUtils", "members/com.brivivel.android.app.utils.FlowUtils", NOT_SINGLETON, FlowUtils.class);
	}

	/**
	 * Link with Dagger's infrastructure to resolve dependencies.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each key is a qualifier annotation plus the type name, for example
		// "@...IsSingle()/java.lang.Boolean". It must match a provider exactly, or linking fails.
		mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", FlowUtils.class, getClass().getClassLoader());
		mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", FlowUtils.class, getClass().getClassLoader());
		isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", FlowUtils.class, getClass().getClassLoader());
		eventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", FlowUtils.class, getClass().getClassLoader());
		mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", FlowUtils.class, getClass().getClassLoader());
		mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", FlowUtils.class, getClass().getClassLoader());
	}

	/**
	 * Upon injection, this method is called to collect all of the dependent
	 * bindings for this binding.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Everything goes into injectMembersBindings and nothing into getBindings, because
		// FlowUtils is built with its no-argument constructor.
		injectMembersBindings.add(mReactiveDataFacade);
		injectMembersBindings.add(mHoustonProvider);
		injectMembersBindings.add(isSingle);
		injectMembersBindings.add(eventId);
		injectMembersBindings.add(mSharedPreferences);
		injectMembersBindings.add(mMapper);
	}

	/**
	 * Obtain an instance of {@code FlowUtils} by programmatically invoking
	 * its {@code public} constructor and injecting its members.
	 */
	@Override
	public FlowUtils get() {
		// Fields stay unset between construction and injectMembers.
		FlowUtils result = new FlowUtils();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying the dependencies of all jsr330 fields of
	 * {@code FlowUtils}.
	 */
	@Override
	public void injectMembers(FlowUtils object) {
		object.mReactiveDataFacade = mReactiveDataFacade.get();
		object.mHoustonProvider = mHoustonProvider.get();
		// The Boolean is unboxed into the primitive field, so a null from this binding throws
		// NullPointerException.
		object.isSingle = isSingle.get();
		object.eventId = eventId.get();
		object.mSharedPreferences = mSharedPreferences.get();
		object.mMapper = mMapper.get();
	}

}
