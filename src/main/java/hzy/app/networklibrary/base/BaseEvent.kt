package hzy.app.networklibrary.base

/**
 * Event type the base pages subscribe to (eventInfo), so EventBus accepts their registration even
 * when a page has no own @Subscribe method.
 */
class BaseEvent
